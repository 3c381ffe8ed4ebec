/* Replacement for RxHttp's RxHttpFormParam (rxhttp.wrapper.param): a POST whose params go in a form body. */
package rxhttp.wrapper.param;

public class RxHttpFormParam extends RxHttp {
    RxHttpFormParam(String url) {
        super(url, true);
    }

    public RxHttpFormParam add(String key, Object value) {
        params.put(key, value);
        return this;
    }
}

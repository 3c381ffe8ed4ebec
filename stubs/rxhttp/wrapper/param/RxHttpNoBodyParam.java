/* Replacement for RxHttp's RxHttpNoBodyParam (rxhttp.wrapper.param): a GET whose params go in the query. */
package rxhttp.wrapper.param;

public class RxHttpNoBodyParam extends RxHttp {
    RxHttpNoBodyParam(String url) {
        super(url, false);
    }

    public RxHttpNoBodyParam add(String key, Object value) {
        params.put(key, value);
        return this;
    }
}

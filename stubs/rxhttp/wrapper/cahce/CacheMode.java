/* Replacement for RxHttp's CacheMode (rxhttp.wrapper.cahce, spelled so upstream). */
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /** Ask the network; if that fails, answer with the last answer kept for the same request. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}

// Stand-in for afinal (net.tsz.afinal), which no registry serves: what a request reports, on the main
// thread; callers override the steps they use.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}

/*
 * Keeps the presenter's view behind a weak reference and hands out a dynamic proxy of it, so
 * presenter code can call view methods after the view is gone. attachView must run before
 * getProxyView returns anything but null. After detachView, every proxy call returns null instead
 * of reaching the view.
 */
package cn.tellazo.basiclib.base.mvp;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class BasePresenter<T extends BaseView> {

    /**
     * mProxyView拥有mViewWeakReference内mvpView的所有方法
     * 但是却对mViewWeakReference.get()为空的情况做了处理
     */
    private T mProxyView;
    private WeakReference<T> mViewWeakReference;

    public void attachView(T mvpView) {
        mViewWeakReference = new WeakReference<T>(mvpView);

        // The interfaces come from the view's own class, or from its superclass when the class
        // declares none, and the proxy implements only those.
        mProxyView = (T) Proxy.newProxyInstance(mvpView.getClass().getClassLoader(),
                (mvpView.getClass().getInterfaces().length > 0 ?
                        mvpView.getClass() :
                        mvpView.getClass().getSuperclass()) //拿到该类所实现的所有接口
                        .getInterfaces(),
                /**
                 * Loader: 类加载器
                 * Class[] interfaces：得到全部的接口
                 */
                new MvpInvocationHandler(mViewWeakReference.get()));//InvocationHandler接口
    }

    /**
     * 回收View
     */
    public void detachView() {
        if (mViewWeakReference != null) {
            if (mViewWeakReference.get() != null) {
                mViewWeakReference.clear();
            }
            mViewWeakReference = null;
        }
    }

    /**
     * 代理view
     */
    public T getProxyView() {
        return mProxyView;
    }


    /**
     * 拦截掉WeakReference为null的情况
     */
    private class MvpInvocationHandler implements InvocationHandler {

        private WeakReference<T> mvpView;

        public MvpInvocationHandler(T mvpView) {
            this.mvpView = new WeakReference<T>(mvpView);
        }

        /**
         * @param proxy  代理者
         * @param method 代理的方法
         * @param args   方法参数
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // This reads the presenter's reference, not the handler's own copy, so calling
            // detachView alone is enough to stop calls reaching the view.
            if (mViewWeakReference != null && mViewWeakReference.get() != null) {
                //调用实际的view去工作
                return method.invoke(mvpView.get(), args);
            }
            return null;
        }
    }
}

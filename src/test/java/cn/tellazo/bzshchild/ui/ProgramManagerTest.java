package cn.tellazo.bzshchild.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import cn.tellazo.basiclib.setting.ProgrammManagerActivity;
import cn.tellazo.basiclib.setting.ProgrammManagerPresenter;
import cn.tellazo.basiclib.setting.ProgrammManagerView;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.testing.AppDriver;

/** Job 51: installed apps by category; a deleted app's broadcast reloads the list. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProgramManagerTest {
    AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void aClosedScreenNoLongerTakesDeletionBroadcasts() {
        d.signIn("k-20001");
        RecyclerView list = d.start(new Intent(d.app, ProgrammManagerActivity.class)).findViewById(R.id.studyList);
        d.waitFor(() -> list.getAdapter().getItemCount() == 3);
        d.started.get(0).pause().stop().destroy();
        LocalBroadcastManager.getInstance(d.app).sendBroadcast(new Intent("ProgrammManager").putExtra("Delete_App", "com.netease.x19"));
        d.idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aDetachedViewIsNotKeptByItsPresenter() {
        ProgrammManagerPresenter presenter = new ProgrammManagerPresenter();
        WeakReference<ProgrammManagerView> view = attach(presenter);
        presenter.detachView();
        for (int i = 0; i < 10 && view.get() != null; i++) {
            System.gc();
            d.idle();
        }
        assertTrue("the presenter keeps the view", view.get() == null);
    }

    private static WeakReference<ProgrammManagerView> attach(ProgrammManagerPresenter presenter) {
        ProgrammManagerView view = (ProgrammManagerView) Proxy.newProxyInstance(ProgrammManagerView.class.getClassLoader(),
                new Class<?>[]{ProgrammManagerView.class}, (p, m, a) -> null);
        presenter.attachView(view);
        return new WeakReference<>(view);
    }
}

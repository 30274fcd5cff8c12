package com.zenbedor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.xm.core.rxjava.RxAppService;
import com.zenbedor.api.net.XMAPIClient;
import com.zenbedor.api.net.XMLoginAPIClient;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.db.SpHelper;
import com.zenbedor.service.MyApplication;
import com.zenbedor.service.TaobaoLoginManager;
import com.zenbedor.ui.MainTabActivity;
import com.zenbedor.ui.SignActivity;
import com.zenbedor.ui.TaskListActivity;
import com.zenbedor.ui.mine.MyOrderActivity;
import com.zenbedor.ui.mine.MywalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import server.RebateServer;

/** Base of the job tests: the server stand-in runs for each test and the app is pointed at it, as a fresh process. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	@Before
	public void startServer() throws Exception {
		// Both clients point at the same local server, on the port it chose.
		XMAPIClient.DOMAN_NAME = XMLoginAPIClient.DOMAN_NAME = "127.0.0.1:" + RebateServer.start();
		// what the app keeps per process starts anew, as it would in a new process
		setStatic(XMAPIClient.class, "mInstance", null);
		setStatic(XMLoginAPIClient.class, "mInstance", null);
		setStatic(MyApplication.class, "oldOuterCode", null);
		// static SpHelpers made from an earlier test's Application, and Glide's singleton, start anew too
		for (Class<?> c : new Class<?>[] { TaobaoLoginManager.class, SignActivity.class, TaskListActivity.class,
				MainTabActivity.class, MywalletActivity.class, MyOrderActivity.class }) {
			// Each of these classes keeps a static SpHelper; one built from an earlier test's
			// Application would not belong to this test's.
			setStatic(c, "spHelper", new SpHelper(MyApplication.getInstance()));
		}
		// tearDown is not public, so it is called by reflection to clear the Glide singleton.
		Method glideTearDown = Glide.class.getDeclaredMethod("tearDown");
		glideTearDown.setAccessible(true);
		glideTearDown.invoke(null);
		setStatic(DiskLruCacheWrapper.class, "wrapper", null);
		MyApplication.isShowUpload = false;
	}

	@After
	@SuppressWarnings("unchecked")
	public void stopServer() throws Exception {
		// requests still under way belong to this test's screens: cancel them, as their pages' onDestroy would
		Field pages = RxAppService.class.getDeclaredField("subscriptions");
		pages.setAccessible(true);
		// Goes over a copy of the ids, as removeCompositeSub may change the map while it runs.
		for (Integer id : new ArrayList<>(((Map<Integer, ?>) pages.get(RxAppService.getInstance())).keySet())) {
			RxAppService.getInstance().removeCompositeSub(id);
		}
		// The server is stopped only after the requests are cancelled.
		RebateServer.stop();
	}

	protected static RebateServer server() {
		return RebateServer.state();
	}

	/** Lets the main looper run until the condition holds: answers reach it from Rx's io threads. */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		// Gives up after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs what is queued on the main looper before each check, since results are posted
			// there.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// A short pause lets the io threads post the next answer.
			Thread.sleep(20);
		}
	}

	/** Signs in with the Baichuan stand-in through the app's own TaobaoLoginManager and waits for the bound account. */
	protected static TaobaoAccount login() throws Exception {
		TaobaoLoginManager.getInstance().login();
		final TaobaoAccount account = new TaobaoAccount(MyApplication.getInstance());
		// Binding completes asynchronously after login returns.
		waitFor(() -> account.isBind());
		return account;
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}

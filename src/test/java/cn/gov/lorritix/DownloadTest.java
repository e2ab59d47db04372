/*
 * Exercises downloading ordered PDFs: tests open the order list, press download, run the started
 * DownloadService by hand until its progress map empties, then check the file, in-progress names,
 * broadcasts and the Local_PDF screen, plus the toasts that block a download and the exit rules
 * while downloads run.
 */
package cn.gov.lorritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.lorritix.android.Activity_Main;
import cn.gov.lorritix.android.Local_PDF;
import cn.gov.lorritix.android.Order_Detail;
import cn.gov.lorritix.android.Order_Result;
import cn.gov.lorritix.android.R;
import cn.gov.lorritix.doman.DownLoadBean;
import cn.gov.lorritix.doman.UserInfo;
import cn.gov.lorritix.service.DownloadService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import docservice.DocService;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	private static final String TITLE = "Electronic transport in graphene nanoribbons under uniaxial strain";

	private UserInfo app;
	private File pdf;

	@Before
	public void setUp() {
		Phone.boot();
		app = (UserInfo) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("USERINFO", 0).edit().putString("userName", "demo").putString("password", "demo123").commit();
		// The download is expected to be saved under the record's title plus ".pdf".
		pdf = new File(Environment.getExternalStorageDirectory(), "NSTL_DOWN/" + TITLE + ".pdf");
	}

	/** All of demo's orders: row 0 is the sent one (CDOWN 1), rows 1 and 2 sent with CDOWN 2 and 3. */
	private Order_Result orders() {
		Activity_Main main = Phone.start(Activity_Main.class);
		Phone.tap(main, R.id.button_dingdanchakan);
		Phone.tap(main, R.id.button_dingdanjiansuo);
		return Phone.next(Order_Result.class);
	}

	/**
	 * getChildAt counts visible children only, so the index matches the list position only while
	 * the list shows its top.
	 */
	private static View row(Order_Result result, int row) {
		return ((ListView) result.findViewById(R.id.listview_dingdan)).getChildAt(row);
	}

	private String downloadButton(int row) {
		Order_Result result = orders();
		return Phone.toastAfter(() -> row(result, row).findViewById(R.id.button_XIAZAI).performClick());
	}

	/** Confirms the size question and runs the download service the app started, till it ends. */
	private DownloadService confirmAndDownload() {
		Phone.confirm();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The service is built and started by hand because Robolectric only records startService
		// calls; onStartCommand gets the recorded intent.
		DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
		// START_NOT_STICKY: the system will not restart the service if it is killed mid-download.
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(start, 0, 1));
		// The download is over once its entry leaves getDownLoadBeans, whether it succeeded or
		// failed.
		Phone.waitUntil(() -> app.getDownLoadBeans().isEmpty());
		return service;
	}

	@Test
	public void listDownloadLeavesWholePdfThatLocalPdfListsOpensAndDeletes() {
		Order_Result result = orders();
		row(result, 0).findViewById(R.id.button_XIAZAI).performClick();
		confirmAndDownload();
		// 9463 bytes count as the whole file, so a partial write fails here; nothing stays listed
		// as in progress.
		assertEquals(9463, pdf.length());
		assertTrue(app.getDownNames().isEmpty());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

		result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Activity_Main main = Phone.next(Activity_Main.class);
		Phone.tap(main, R.id.button_gerenshezhi);
		Phone.tap(main, R.id.button_wenxianguanli);
		Local_PDF local = Phone.next(Local_PDF.class);
		ListView list = local.findViewById(R.id.listview_bendiwenxian);
		assertEquals(TITLE + ".pdf", Phone.text(list).trim());

		// Tapping a row asks another app to view the file: ACTION_VIEW, type application/pdf, and
		// a data path equal to the saved file.
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
		assertEquals(pdf.getAbsolutePath(), open.getData().getPath());

		// A long press followed by confirmation deletes the file from disk as well as the row.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
		Phone.confirm();
		assertFalse(pdf.exists());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void failedDownloadLeavesNoEntryNorFileAndStopsTheService() {
		row(orders(), 0).findViewById(R.id.button_XIAZAI).performClick();
		// Set after the click, so the steps up to the size question run normally and only the
		// download itself runs with setDown(true).
		DocService.setDown(true);
		DownloadService service = confirmAndDownload();
		assertTrue(app.getDownNames().isEmpty());
		assertFalse(pdf.exists());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		// Even on failure a broadcast is sent and the service stops itself.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void detailDownloadsItsOrderAndShowsItsProgress() {
		row(orders(), 0).performClick();
		Order_Detail detail = Phone.next(Order_Detail.class);
		Phone.tap(detail, R.id.button_xiazai);
		confirmAndDownload();
		assertEquals(9463, pdf.length());

		DownLoadBean progress = new DownLoadBean();
		progress.setFile_current("37%");
		// Fakes progress the way the detail screen reads it: an entry under the order id holding
		// "37%", then the MY_RECEIVER broadcast; idling the main looper delivers it before the
		// checks.
		app.getDownLoadBeans().put("OD100101", progress);
		app.sendBroadcast(new Intent("android.intent.action.MY_RECEIVER"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("37%", ((TextView) detail.findViewById(R.id.xiazai_tishi)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.xiazai_tishi).getVisibility());
		// While progress shows, its text takes the place of the download button.
		assertEquals(View.GONE, detail.findViewById(R.id.button_xiazai).getVisibility());
	}

	@Test
	public void downloadRulesShowTheirToasts() throws IOException {
		assertEquals(Phone.string(R.string.TZ3), downloadButton(1));
		assertEquals(Phone.string(R.string.TZ30), downloadButton(2));

		// Each blocking condition is set alone and undone before the next, so an earlier check
		// cannot hide a later one.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(Phone.string(R.string.TZ4), downloadButton(0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// Zero available blocks give 0 MB in getSDFreeSize, which yields YD1.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
		assertEquals(Phone.string(R.string.YD1), downloadButton(0));
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);

		// An entry under row 0's order id counts as a running download: TZ2.
		app.getDownLoadBeans().put("OD100101", new DownLoadBean());
		assertEquals(Phone.string(R.string.TZ2), downloadButton(0));
		app.getDownLoadBeans().clear();

		// A one-byte file already at the target path yields TZ1.
		pdf.getParentFile().mkdirs();
		Files.write(pdf.toPath(), new byte[1]);
		assertEquals(Phone.string(R.string.TZ1), downloadButton(0));
	}

	@Test
	public void backTwiceExitsAndWithDownloadsAsksThenDeletesPartialFiles() throws IOException {
		Activity_Main main = Phone.start(Activity_Main.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only shows the EXIT toast; a second back finishes.
		assertEquals(Phone.string(R.string.EXIT), Phone.toastAfter(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());

		Activity_Main busy = Phone.start(Activity_Main.class);
		File partial = new File(Environment.getExternalStorageDirectory(), "NSTL_DOWN/partial.pdf");
		partial.getParentFile().mkdirs();
		Files.write(partial.toPath(), new byte[1]);
		// With a name in progress, two backs ask first; confirming finishes, deletes the partial
		// file and empties getDownNames.
		app.getDownNames().add("partial.pdf");
		busy.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		busy.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(busy.isFinishing());
		Phone.confirm();
		assertTrue(busy.isFinishing());
		assertFalse(partial.exists());
		assertTrue(app.getDownNames().isEmpty());
	}
}

/*
 * Robolectric tests of searching from Activity_Main and of the Search_Result and Result_Detail
 * screens; no login is stored here. search() picks a field in the popup, types a term and taps
 * search. Search_Result then fills its header and per-database lists from a request that finishes
 * on another thread, so the tests poll the header or the row count with waitUntil. The expected
 * totals, the 15-row page and the record texts are what DocService serves for these terms.
 */
package cn.gov.lorritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.gov.lorritix.android.Activity_Main;
import cn.gov.lorritix.android.R;
import cn.gov.lorritix.android.Result_Detail;
import cn.gov.lorritix.android.Search_Result;
import cn.gov.lorritix.utils.CustomViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private Activity_Main main;

	@Before
	public void setUp() {
		Phone.boot();
		main = Phone.start(Activity_Main.class);
	}

	/** Picks a field from the popup, types the term and searches. */
	private void search(int field, String term) {
		// The field is chosen before the term is typed, and both happen before the search tap.
		Phone.tap(main, R.id.button_jiansuoziduan);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Clicks the field's button inside the popup's own view, not in the activity.
		popup.getContentView().findViewById(field).performClick();
		Phone.type(main, R.id.myEditText_jiansuoci, term);
		Phone.tap(main, R.id.button_shouye_jiansuo);
	}

	private Search_Result titleSearch() {
		search(R.id.btn_timu, "graphene");
		// Choosing btn_timu puts the MAIN_S2 label on the field button.
		assertEquals(Phone.string(R.string.MAIN_S2), ((Button) main.findViewById(R.id.button_jiansuoziduan)).getText());
		Search_Result result = Phone.next(Search_Result.class);
		// Phone.next returns once the screen is built; the header is filled later, when the search
		// answers.
		Phone.waitUntil(() -> header(result).contains("共22条记录"));
		return result;
	}

	private static String header(Search_Result result) {
		return ((TextView) result.findViewById(R.id.result_message)).getText().toString();
	}

	private static View loadMore(Search_Result result) {
		// The load-more button's parent is the view that is shown or hidden.
		return (View) result.findViewById(R.id.button_loadmore).getParent();
	}

	private static int rows(Search_Result result, int list) {
		ListView view = result.findViewById(list);
		// Footers are left out. A list with no adapter yet gives 0, so waitUntil can poll it
		// before results come. For example, 15 rows plus a footer give 16 - 1 = 15.
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - view.getFooterViewsCount();
	}

	@Test
	public void titleSearchOpensResultsWithTotalAndFirstPage() {
		Search_Result result = titleSearch();
		assertEquals("检索词：graphene      共22条记录", header(result));
		// The first page holds 15 of the 22, so load-more stays visible.
		assertEquals(15, rows(result, R.id.list_xiwenqikan));
		assertEquals(View.VISIBLE, loadMore(result).getVisibility());
	}

	@Test
	public void tabButtonAndSwipeSearchTheirDatabaseWithTheSameQuery() {
		Search_Result result = titleSearch();
		// This tab's button searches the same term in its own database; its total is 3 and the
		// pager moves to page 1.
		Phone.tap(result, R.id.button_waiwenhuiyi);
		Phone.waitUntil(() -> header(result).contains("共3条记录"));
		assertEquals(3, rows(result, R.id.list_waiwenhuiyi));
		assertEquals(1, ((CustomViewPager) result.findViewById(R.id.xiwenku_viewpaper)).getCurrentItem());

		// the tab already shown searches again, and the next swipe still searches its own tab
		Phone.tap(result, R.id.button_waiwenhuiyi);
		// The header already reads 3, so this waits on the rows of the repeated search instead.
		Phone.waitUntil(() -> rows(result, R.id.list_waiwenhuiyi) == 3);
		((CustomViewPager) result.findViewById(R.id.xiwenku_viewpaper)).setCurrentItem(0);
		Phone.waitUntil(() -> header(result).contains("共22条记录"));
		// The repeated search shows its first page again: 15 rows.
		assertEquals(15, rows(result, R.id.list_xiwenqikan));
	}

	@Test
	public void loadMoreAppendsTheSecondPage() {
		Search_Result result = titleSearch();
		Phone.tap(result, R.id.button_loadmore);
		// The second page adds 22 - 15 = 7 rows, which is all there are.
		Phone.waitUntil(() -> rows(result, R.id.list_xiwenqikan) == 22);
		assertEquals("检索词：graphene      共22条记录", header(result));
		// With all 22 shown, another tap gives the SERACH_S3 toast and the footer is then gone.
		assertEquals(Phone.string(R.string.SERACH_S3), Phone.toastAfter(() -> Phone.tap(result, R.id.button_loadmore)));
		assertEquals(22, rows(result, R.id.list_xiwenqikan));
		assertEquals(View.GONE, loadMore(result).getVisibility());
	}

	@Test
	public void rowOpensRecordDetailWithFieldNames() {
		Search_Result result = titleSearch();
		ListView list = result.findViewById(R.id.list_xiwenqikan);
		// Clicks position 0 with no row view, which is the first record of the title search.
		list.performItemClick(null, 0, 0);
		ActivityController<Result_Detail> screen = Phone.nextController(Result_Detail.class);
		Result_Detail detail = screen.get();
		String content = ((TextView) detail.findViewById(R.id.detail_contentmsg)).getText().toString();
		assertTrue(content, content.startsWith("【题名】：Electronic transport in graphene nanoribbons under uniaxial strain"));
		assertTrue(content, content.contains("【总页数】：8"));
		// The ISSUEID and JOURNALID fields are not shown.
		assertFalse(content, content.contains("ISSUEID") || content.contains("JOURNALID"));
		// A full record shows button_jiarugouwuche; a record without full fields hides it, as the
		// next test checks.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.button_jiarugouwuche).getVisibility());

		// The rotated screen must rebuild the same text.
		Result_Detail rotated = screen.recreate().get();
		assertEquals(content, ((TextView) rotated.findViewById(R.id.detail_contentmsg)).getText().toString());
	}

	@Test
	public void recordWithoutFullFieldsShowsNoDetail() {
		// A keyword search for transistor gives 2 records. The second, at position 1, is one the
		// service holds without full fields.
		search(R.id.btn_guanjianzi, "transistor");
		Search_Result result = Phone.next(Search_Result.class);
		Phone.waitUntil(() -> header(result).contains("共2条记录"));
		((ListView) result.findViewById(R.id.list_xiwenqikan)).performItemClick(null, 1, 1);
		Result_Detail detail = Phone.next(Result_Detail.class);
		// Such a record shows only the NO_DETAILED text.
		assertEquals(Phone.string(R.string.NO_DETAILED), ((TextView) detail.findViewById(R.id.detail_contentmsg)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.button_jiarugouwuche).getVisibility());
	}

	@Test
	public void searchPageRules() {
		// Searching with no term does nothing: the button stays enabled and no screen is started,
		// so getNextStartedActivity gives null.
		Phone.tap(main, R.id.button_shouye_jiansuo);
		assertTrue(main.findViewById(R.id.button_shouye_jiansuo).isEnabled());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// A term the service refuses gets CODE_003, and an author search with no hits gets
		// NO_SHUJU. DocData matches its filtered words case-insensitively, anywhere in the text.
		assertEquals(Phone.string(R.string.CODE_003), Phone.toastAfter(() -> search(R.id.btn_suoyouziduan, "gambling")));
		assertEquals(Phone.string(R.string.NO_SHUJU), Phone.toastAfter(() -> search(R.id.btn_author, "graphene")));

		Phone.tap(main, R.id.button_zhongwenku);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rg_zhongwenku).getVisibility());
		// Picking rg_zhongwenku1 gives it a bitmap background and leaves rg_xiwenku1 on a plain
		// color.
		Phone.tap(main, R.id.rg_zhongwenku1);
		assertTrue(main.findViewById(R.id.rg_zhongwenku1).getBackground() instanceof BitmapDrawable);
		assertTrue(main.findViewById(R.id.rg_xiwenku1).getBackground() instanceof ColorDrawable);
		// Searches within the database group just picked; its results show toolbar_zhongwenku and
		// fill list_zhongwenqikan.
		search(R.id.btn_suoyouziduan, "石墨烯");
		Search_Result result = Phone.next(Search_Result.class);
		Phone.waitUntil(() -> header(result).contains("共2条记录"));
		assertEquals(View.VISIBLE, result.findViewById(R.id.toolbar_zhongwenku).getVisibility());
		assertEquals(2, rows(result, R.id.list_zhongwenqikan));
	}
}

/*
 * Checks search. An empty keyword only toasts, a keyword lists the first page of matching stories
 * with titles and summaries, and next loads page 2 with its list told of each row change.
 */
package com.valnorix.flydougushi365;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;

public class SearchTest extends AppTest {
	private static final int LIST = R.id.listview_activity_search_cotnent;

	@Test
	public void keywordGivesResultPages() {
		SearchActivity search = fromMain(R.id.button_activity_main_search, SearchActivity.class);
		EditText keyword = search.findViewById(R.id.edittext_activity_search);

		// An empty field is refused with a toast.
		keyword.setText("");
		click(search, R.id.button_activity_search_search);
		assertEquals("请输入内容后查找！", toast());

		keyword.setText("小");
		// A one-character keyword matches both stories on the first result page.
		click(search, R.id.button_activity_search_search);
		settle(search);
		assertEquals(asList("爱唱歌的小鸟", "白云和小熊"), rows(search, LIST, R.id.textview_activity_lb_title));
		assertEquals(asList("一只小鸟每天为森林唱歌。", "小熊想摸一摸天上的白云。"),
				rows(search, LIST, R.id.textview_activity_lb_content));

		click(search, R.id.button_activity_search_next);
		loadTold(search, LIST);
		assertEquals("2", text(search, R.id.textview_activity_search_page));
		assertEquals(asList("小兔子的月亮", "变色的小石头"), rows(search, LIST, R.id.textview_activity_lb_title));
	}
}

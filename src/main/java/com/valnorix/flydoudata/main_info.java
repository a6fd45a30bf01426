package com.valnorix.flydoudata;

import com.valnorix.flydougushi365.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// The synthesizer's voices for the settings grid: "title" is shown, "href" is the voice name
// passed to the synthesizer, "sex" is "1" for a male voice and "2" for a female one, "img" the
// picture. Entry 0 is the default voice.
public class main_info {
	public List<HashMap<String, Object>> get_choose_voice() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		list.add(voice("小燕", "xiaoyan", "2"));
		list.add(voice("小宇", "xiaoyu", "1"));
		list.add(voice("小峰", "vixf", "1"));
		list.add(voice("小琪", "vixq", "2"));
		list.add(voice("楠楠", "vinn", "2"));
		return list;
	}

	private HashMap<String, Object> voice(String title, String href, String sex) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("title", title);
		map.put("href", href);
		map.put("sex", sex);
		map.put("img", sex.equals("1") ? R.drawable.image_activity_man : R.drawable.image_activity_woman);
		return map;
	}
}

package com.valnorix.flydoudata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// The letter index of the story site: 26 entries, A to Z, each with its title (beginning with the
// letter) and that letter's index page.
public class flydoudata {
	public List<HashMap<String, Object>> guoshi_zm_content() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (char letter = 'A'; letter <= 'Z'; letter++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", letter + "字母故事");
			map.put("href", "http://gushi365.com/zimu/" + Character.toLowerCase(letter) + ".html");
			list.add(map);
		}
		return list;
	}
}

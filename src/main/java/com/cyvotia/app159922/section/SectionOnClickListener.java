/*
 * Handles a tap on a section row: it closes the slider drawer if the activity has one, refreshes
 * the ad view when one was given, then navigates through the history system. The target is the
 * section's URL, shown with the view type mapped from its section type. Sections are copied from
 * the app config the same way SectionAdapter copies them, so a position picks the section its row
 * shows.
 */
package com.cyvotia.app159922.section;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.activity.BaseActivity;
import com.cyvotia.app159922.config.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionOnClickListener implements AdapterView.OnItemClickListener {

	private BaseActivity source;
	private List<Section> sections;
	private View ad;

	public SectionOnClickListener(BaseActivity source, View ad) {
		this.source = source;
		sections = new ArrayList<Section>(SystemManager.getInstance()
				.getConfigSystem().getAppConfig().getSections().values());
		this.ad = ad;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SlidingDrawer menu = (SlidingDrawer) source.findViewById(R.id.slider);
		if (menu != null) {
			menu.close();
		}

		// The ad view is optional. With null, no ad refresh is triggered.
		if (ad != null) {
			SystemManager.getInstance().getAdSystem()
					.triggerUpdate(
							source,
							ad,
							SystemManager.getInstance().getConfigSystem()
									.getAppConfig().getAdType());
		}

		Section section = sections.get(position);
		int viewType = SystemManager.getInstance().getViewSystem()
				.getViewForType(section.getSectionType());
		SystemManager
				.getInstance()
				.getHistorySystem()
				.go(source, section.getUrl(), section.getSectionName(), viewType);
	}

}

/*
 * Supplies one list row per configured section, showing the section name and an optional icon
 * loaded from the app assets. The sections are copied once from the app config when the adapter is
 * built. Positions index that copy, and SectionOnClickListener copies the same values() collection
 * to map a clicked position back to a section.
 */
package com.cyvotia.app159922.section;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.activity.BaseActivity;
import com.cyvotia.app159922.config.Section;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.ui.ViewHolder;
import com.cyvotia.app159922.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseAdapter {
	
	private BaseActivity context;
	private LayoutInflater inflater;
	
	private List<Section> sections;
	
	public SectionAdapter(BaseActivity context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// This is a copy, so config changes made after construction do not reach this adapter.
		sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
	}
	
	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id because the copied list never changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;

		// Rows are inflated once and then recycled. The ViewHolder kept in the tag avoids
		// repeating the findViewById lookups.
		if (v == null) {
			v = inflater.inflate(R.layout.section_entry, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) v.findViewById(R.id.sectionIcon);
			holder.title = (TextView) v.findViewById(R.id.sectionName);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		Section section = sections.get(position);
		holder.title.setText(section.getSectionName());
		// A reused row must not keep the icon of the section it showed before.
		holder.imageView.setImageDrawable(null);

		if (section.getIconPath() != null) {
			// Icon paths are relative to the tabbar_images asset folder. For example, an icon path
			// of home.png opens tabbar_images/home.png.
			String path = "tabbar_images/" + section.getIconPath();
			InputStream is = null;
			try {
				is = context.getAssets().open(path);
				Bitmap b = ImageUtils.load(is);
				holder.imageView.setImageBitmap(b);
			} catch (IOException e) {
				// A missing or unreadable asset is only reported. The row then shows no icon,
				// because the drawable was cleared above.
				ErrorHandler.handleException(e);
			} finally {
				if (is != null){
					try {
						is.close();
					} catch (IOException e) {
						ErrorHandler.handleException(e);
					}
				}
			}
		}
		v.setTag(holder);

		return v;
	}
}

/*
 * Shows the built-in emoji navbar designs from EmojiCatalog as a list of previews with radio
 * buttons. Each row is a String array: the key is at index 0 and four display texts follow.
 * Tapping a row saves its key and emoji style in NavbarPrefs. If the bar is off, the tap then
 * starts ColoringNavigationBarService; if it is on, the tap broadcasts IMAGE_REFRESH. A host
 * activity that implements ActionCallback is notified once for every fifth tap.
 */
package org.velvelin.melody.navbars.navbar.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.velvelin.melody.navbars.navbar.ColoringNavigationBarService;
import org.velvelin.melody.navbars.navbar.R;
import org.velvelin.melody.navbars.navbar.d.ActionCallback;
import org.velvelin.melody.navbars.navbar.e.AnalyticsEvents;
import org.velvelin.melody.navbars.navbar.e.DensityUtils;
import org.velvelin.melody.navbars.navbar.e.EmojiCatalog;
import org.velvelin.melody.navbars.navbar.e.NavbarPrefs;
import org.velvelin.melody.navbars.navbar.e.ScreenUtils;

public class EmojiListFragment extends Fragment {

	private EmojiListAdapter adapter;
	/**
	 * Index 0 of each row is the key saved to NavbarPrefs, and indexes 1 to 4 fill the left and
	 * right text slots.
	 */
	private List<String[]> emojiRows = new ArrayList<>();
	private ListView listView;
	private ActionCallback host;
	/**
	 * One counter for taps on all rows; it goes back to 0 each time it reaches 5 and the host is
	 * notified.
	 */
	private int clickCount = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof ActionCallback){
			host = (ActionCallback)activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_emojibar_list, container, false);
		setupList(v);
		return v;
	}

	private void setupList(View v) {
        // Cleared first so that rebuilding the view does not add the catalog a second time.
        emojiRows.clear();
        emojiRows.addAll(EmojiCatalog.getEmojiList());
        adapter = new EmojiListAdapter(v.getContext());
		listView = (ListView)v.findViewById(R.id.list_emoji);
		listView.setAdapter(adapter);
	}

	static class EmojiListViewHolder{
		ImageView selectedIcon;
		FrameLayout overlay;
		TextView leftText1;
		TextView leftText2;
		TextView rightText1;
		TextView rightText2;
		RadioButton radioButton;
	}

	class EmojiListAdapter extends BaseAdapter{

		private LayoutInflater inflater;

		/**
		 * The adapter holds no data of its own; the count and items come straight from the
		 * fragment's emojiRows.
		 */
		public EmojiListAdapter(Context ctx){
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return emojiRows.size();
		}

		@Override
		public Object getItem(int position) {
			return emojiRows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			EmojiListViewHolder holder;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.emoji_navbar_item,null,false);
				holder = new EmojiListViewHolder();
				holder.selectedIcon = (ImageView)convertView.findViewById(R.id.navbar_selected);
				holder.overlay = (FrameLayout) convertView.findViewById(R.id.fm_overlayer);
				holder.leftText1 = (TextView)convertView.findViewById(R.id.tv_left1);
				holder.leftText2 = (TextView)convertView.findViewById(R.id.tv_left2);
				holder.rightText1 = (TextView)convertView.findViewById(R.id.tv_right1);
				holder.rightText2 = (TextView)convertView.findViewById(R.id.tv_right2);
				holder.radioButton = (RadioButton)convertView.findViewById(R.id.btn_radio);
				convertView.setTag(holder);
			}else{
				holder = (EmojiListViewHolder)convertView.getTag();
			}
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.selectedIcon.getLayoutParams();
            // Example: if the min size is 1080px and 60dp converts to 180px, the icon is 900px
            // wide and (int)(900*27.3/233.3) = 105px high.
            params.width = ScreenUtils.getScreenMinSize(convertView.getContext()) - DensityUtils.dpToPx(convertView.getContext(), 60.0F);
            params.height = (int) (params.width * 27.3/233.3);
            holder.selectedIcon.setLayoutParams(params);
			// The overlay gets a copy of the icon's params, so it keeps the icon's height and is 10dp
			// wider: 930px in that example.
			params = new RelativeLayout.LayoutParams(params);
			params.width = ScreenUtils.getScreenMinSize(convertView.getContext()) - DensityUtils.dpToPx(convertView.getContext(), 50.0F);
			holder.overlay.setLayoutParams(params);
			final String[] row = (String[])getItem(position);
            // Sizes are in pixels from the scaled navbar height, so the preview text follows the
            // bar height.
            holder.leftText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getScaledNavbarHeight(getResources()));
            holder.leftText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getScaledNavbarHeight(getResources()));
            holder.rightText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getScaledNavbarHeight(getResources()));
            holder.rightText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getScaledNavbarHeight(getResources()));
            holder.leftText1.setText(row[1]);
			holder.leftText2.setText(row[2]);
			holder.rightText1.setText(row[3]);
			holder.rightText2.setText(row[4]);
			// Reset because recycled rows keep their old check state; the check below needs a
			// matching key, a style other than 0 and the emoji bar shown.
			holder.radioButton.setChecked(false);
			if(NavbarPrefs.getSaveAndroidEmojiKey(convertView.getContext()).equals(row[0]) &&
					NavbarPrefs.getStyle(convertView.getContext()) != 0 &&
					NavbarPrefs.isShowAndroidEmojiNavbar(convertView.getContext())){
				holder.radioButton.setChecked(true);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickCount ++;
					AnalyticsEvents.EmojiNavbarEvents.logEmojiSelected(v.getContext(), position);
					// Style 3 with the image bar off and the emoji bar on satisfies the check
					// above, so after the notify the radio moves to the tapped row.
					NavbarPrefs.setStyle(getActivity(), 3);
					NavbarPrefs.setShowImageBar(v.getContext(), false);
					NavbarPrefs.setShowAndroidEmojiNavbar(v.getContext(), true);
					NavbarPrefs.setSaveAndroidEmojiKey(v.getContext(), row[0]);
					EmojiListAdapter.this.notifyDataSetChanged();
					// A disabled bar is enabled and the service started; an enabled bar is told to
					// reload through the broadcast.
					if (!NavbarPrefs.isEnabled(v.getContext())) {
						NavbarPrefs.setEnabled(v.getContext(), true);
						getActivity().startService(new Intent(v.getContext(),ColoringNavigationBarService.class));
					} else {
						Intent i = new Intent("IMAGE_REFRESH");
						i.putExtra("androidEmoji", true);
						getActivity().sendBroadcast(i);
					}
					// Notify the host activity after every fifth selection
					if (clickCount >= 5) {
						if(host != null){
							host.onAction();
						}
						clickCount = 0;
					}
				}
			});
			return convertView;
		}
	}

}

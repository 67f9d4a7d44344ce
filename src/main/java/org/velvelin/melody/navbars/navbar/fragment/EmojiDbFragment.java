/*
 * Lists the saved emoji navbar entries that CropEmojiDbHelper returns, with its placeholder entry
 * first, and lets the user pick or delete one. Tapping a row writes the choice to NavbarPrefs. If
 * the bar is off, the tap then enables it and starts ColoringNavigationBarService; if it is on,
 * the tap broadcasts IMAGE_REFRESH so the running bar reloads. Long-pressing any row except the
 * placeholder asks for confirmation, then removes the entry from the adapter and from the database
 * by its key. refreshList reloads the rows from the database, and a host activity that implements
 * ActionCallback is notified once for every eighth tap.
 */
package org.velvelin.melody.navbars.navbar.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import org.velvelin.melody.navbars.navbar.database.CropEmojiDbHelper;
import org.velvelin.melody.navbars.navbar.bean.EmojiItem;
import org.velvelin.melody.navbars.navbar.e.AnalyticsEvents;
import org.velvelin.melody.navbars.navbar.e.DensityUtils;
import org.velvelin.melody.navbars.navbar.e.NavbarPrefs;
import org.velvelin.melody.navbars.navbar.e.ScreenUtils;

public class EmojiDbFragment extends Fragment {
    private ListView listView;
    private EmojiDbAdapter adapter;
    private AlertDialog dialog;
    /**
     * Set only when the attaching activity implements ActionCallback and null otherwise, so every
     * use checks it first.
     */
    private ActionCallback host;
    /**
     * One counter for taps on all rows of this fragment; it goes back to 0 each time it reaches 8
     * and the host is notified.
     */
    private int clickCount = 0;

    public static EmojiDbFragment newInstance() {
        return new EmojiDbFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ActionCallback) {
            host = (ActionCallback) activity;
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
        adapter = new EmojiDbAdapter(v.getContext());
        listView = (ListView) v.findViewById(R.id.list_emoji);
        listView.setAdapter(adapter);
        // The first load always contains at least the placeholder entry, so setEmojis never keeps
        // stale rows here.
        CropEmojiDbHelper dbHelper = CropEmojiDbHelper.getInstance(v.getContext());
        adapter.setEmojis(dbHelper.getEmojis());
    }

    public void refreshList() {
        // Does nothing until onCreateView has built the adapter; getActivity() only matters if the
        // shared helper does not exist yet.
        if (adapter != null) {
            adapter.setEmojis(CropEmojiDbHelper.getInstance(getActivity()).getEmojis());
        }
    }

    static class EmojiDbViewHolder {
        ImageView selectedIcon;
        FrameLayout overlay;
        TextView leftText1;
        TextView leftText2;
        TextView rightText1;
        TextView rightText2;
        RadioButton radioButton;
    }

    class EmojiDbAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<EmojiItem> emojis;

        public EmojiDbAdapter(Context ctx) {
            this.inflater = LayoutInflater.from(ctx);
            emojis = new ArrayList<>();
        }

        public void setEmojis(List<EmojiItem> newEmojis) {
            // A null or empty list keeps the current rows, but the adapter is notified in either
            // case.
            if (newEmojis != null && newEmojis.size() > 0) {
                emojis.clear();
                emojis.addAll(newEmojis);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            EmojiDbViewHolder holder;
            // A recycled row reuses the views found when it was inflated, through the holder
            // stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.emoji_navbar_item, null, false);
                holder = new EmojiDbViewHolder();
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.navbar_selected);
                holder.overlay = (FrameLayout) convertView.findViewById(R.id.fm_overlayer);
                holder.leftText1 = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.leftText2 = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.rightText1 = (TextView) convertView.findViewById(R.id.tv_right1);
                holder.rightText2 = (TextView) convertView.findViewById(R.id.tv_right2);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.btn_radio);
                convertView.setTag(holder);
            } else {
                holder = (EmojiDbViewHolder) convertView.getTag();
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.selectedIcon.getLayoutParams();
            // Example: if the min size is 1080px and 60dp converts to 180px, the icon is 900px
            // wide and (int)(900*27.3/233.3) = 105px high.
            params.width = ScreenUtils.getScreenMinSize(convertView.getContext()) - DensityUtils.dpToPx(convertView.getContext(), 60.0F);
            params.height = (int) (params.width * 27.3 / 233.3);
            holder.selectedIcon.setLayoutParams(params);
            // Copying the icon's params gives the overlay the same height and layout rules; then
            // it is made 10dp wider than the icon.
            params = new RelativeLayout.LayoutParams(params);
            params.width = ScreenUtils.getScreenMinSize(convertView.getContext()) - DensityUtils.dpToPx(convertView.getContext(), 50.0F);
            holder.overlay.setLayoutParams(params);
            final EmojiItem data = (EmojiItem) getItem(position);
            // Sizes are set in pixels from the scaled navbar height, so the four texts scale with
            // the bar height and not with the user's font setting.
            holder.leftText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getScaledNavbarHeight(getResources()));
            holder.leftText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getScaledNavbarHeight(getResources()));
            holder.rightText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getScaledNavbarHeight(getResources()));
            holder.rightText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getScaledNavbarHeight(getResources()));
            holder.leftText1.setText(data.getEmojiValue1());
            holder.leftText2.setText(data.getEmojiValue2());
            holder.rightText1.setText(data.getEmojiValue3());
            holder.rightText2.setText(data.getEmojiValue4());
            // Unchecked first because a recycled row may still show the check from the row it
            // showed before. Only the row whose key matches the saved key gets checked, and only
            // when the style is not 0 and the emoji bar is shown.
            holder.radioButton.setChecked(false);
            if (NavbarPrefs.getSaveAndroidEmojiKey(convertView.getContext()).equals(data.getEmojiKey()) &&
                    NavbarPrefs.getStyle(convertView.getContext()) != 0 &&
                    NavbarPrefs.isShowAndroidEmojiNavbar(convertView.getContext())) {
                holder.radioButton.setChecked(true);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCount++;
                    AnalyticsEvents.EmojiNavbarEvents.logEmojiSelected(v.getContext(), position);
                    // These settings match the check condition above, so after
                    // notifyDataSetChanged rebinds the rows, only the tapped row shows as checked.
                    NavbarPrefs.setStyle(getActivity(), 3);
                    NavbarPrefs.setShowImageBar(v.getContext(), false);
                    NavbarPrefs.setShowAndroidEmojiNavbar(v.getContext(), true);
                    NavbarPrefs.setSaveAndroidEmojiKey(v.getContext(), data.getEmojiKey());
                    EmojiDbAdapter.this.notifyDataSetChanged();
                    // Starting the service is enough when the bar was off; when it is already
                    // running, the broadcast tells it to load the new key.
                    if (!NavbarPrefs.isEnabled(v.getContext())) {
                        NavbarPrefs.setEnabled(v.getContext(), true);
                        getActivity().startService(new Intent(v.getContext(), ColoringNavigationBarService.class));
                    } else {
                        broadcastRefresh();
                    }
                    // Notify the host activity after every eighth selection
                    if (clickCount >= 8) {
                        if (host != null) {
                            host.onAction();
                        }
                        clickCount = 0;
                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    // The placeholder entry at position 0 cannot be deleted
                    if(position > 0) {
                        // The dialog goes in a field so both button handlers can dismiss it; a
                        // later long press replaces it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                        builder.setMessage("Long press Delete this Emoji");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EmojiDbFragment.this.dialog.dismiss();
                                // The key is read before the entry is removed from the list;
                                // deleting by key then removes every stored row with that key, not
                                // only this entry.
                                String key = emojis.get(position).getEmojiKey();
                                emojis.remove(position);
                                EmojiDbAdapter.this.notifyDataSetChanged();
                                // The broadcast is sent before the database delete, and receivers
                                // are told only that emoji data changed.
                                broadcastRefresh();
                                CropEmojiDbHelper dbhelper = CropEmojiDbHelper.getInstance(v.getContext());
                                dbhelper.deleteEmoji(key);
                            }
                        });
                        builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EmojiDbFragment.this.dialog.dismiss();
                            }
                        });
                        dialog = builder.create();
                        dialog.show();
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // select the row.
                    return true;
                }
            });
            return convertView;
        }
    }

    private void broadcastRefresh() {
        // Needs an attached activity, since getActivity() is used to send it; receivers get the
        // action IMAGE_REFRESH with androidEmoji set to true.
        Intent i = new Intent("IMAGE_REFRESH");
        i.putExtra("androidEmoji", true);
        getActivity().sendBroadcast(i);
    }
}

/*
 * Turns a list of ListItemInterface items into check-box rows and records the checked friends'
 * JSON objects in one static list shared by every adapter instance. getView binds each row's name
 * and box state from that list. The box's listener adds or removes the friend, then refreshes the
 * dialog's OK button and counter. Callers read the selection with getSelectedFriends and start a
 * new one with clearSelectedFriends, since the list persists across adapters.
 */
package com.misadex.bam.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.misadex.bam.R;
import com.misadex.utils.ListItemInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Rows of friends with a check box. The selection is static, so it outlives the adapters that a
 * search filter makes; each check updates the dialog's OK button and counter.
 */
public class FriendListAdapter<T extends ListItemInterface> extends BaseAdapter {

    /**
     * Entries are looked up with contains and remove, so a friend is matched by JSONObject
     * equality against the object getJSONObj returns.
     */
    private static final ArrayList<JSONObject> selectedFriends = new ArrayList<JSONObject>();

    private final LayoutInflater inflater;
    private final List<T> friends;
    private final InviteFriendsDialog dialog;

    public FriendListAdapter(Context context, List<T> friends, InviteFriendsDialog dialog) {
        this.inflater = LayoutInflater.from(context);
        this.friends = friends;
        this.dialog = dialog;
    }

    /**
     * Hands out the live list itself, so changes made by a caller show up in every adapter's check
     * boxes.
     */
    public static ArrayList<JSONObject> getSelectedFriends() {
        return selectedFriends;
    }

    /**
     * No adapter is notified, so rows already drawn keep their boxes until getView binds them
     * again.
     */
    public static void clearSelectedFriends() {
        selectedFriends.clear();
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public T getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // friend_row must contain friend_name and friend_check for the lookups below.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.friend_row, parent, false);
        final JSONObject friend = getItem(position).getJSONObj();
        ((TextView) row.findViewById(R.id.friend_name)).setText(getItem(position).toString());
        CheckBox check = (CheckBox) row.findViewById(R.id.friend_check);
        // The recycled row's listener is dropped before its state is set from the selection.
        check.setOnCheckedChangeListener(null);
        check.setChecked(selectedFriends.contains(friend));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking a friend who is already selected adds no duplicate, and unchecking
                // removes the friend.
                if (isChecked && !selectedFriends.contains(friend))
                    selectedFriends.add(friend);
                else if (!isChecked)
                    selectedFriends.remove(friend);
                // Unchecking the last friend leaves size 0, which disables OK and shows "0
                // selected".
                dialog.getBtnOk().setEnabled(selectedFriends.size() > 0);
                dialog.getInviteRemainingCounter().setText(selectedFriends.size() + " selected");
            }
        });
        return row;
    }
}

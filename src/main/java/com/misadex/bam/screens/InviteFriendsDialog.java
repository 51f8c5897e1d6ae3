/*
 * Shows a full-screen list of friends, grouped into labeled sections, from which the user picks
 * friends to invite, with a search box that filters the list as the user types. The initial list
 * in onCreate and each search result are turned into a sorted map and passed to makeAdapter, which
 * gives each section its own FriendListAdapter. The current selection is held in
 * FriendListAdapter, not here. OK posts an invitation to each selected friend's wall and then
 * calls the listener, while Cancel and Back call the listener's cancel method. All three paths
 * clear that selection and dismiss the dialog.
 */
package com.misadex.bam.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misadex.bam.BaseActivity;
import com.misadex.bam.R;
import com.misadex.social.SocialHelper;
import com.misadex.utils.ListItemContainer;
import com.misadex.utils.ListItemInterface;
import com.misadex.utils.ListItemObject;
import com.misadex.utils.SeparatedListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays an invite friends dialog.
 */
public class InviteFriendsDialog extends Dialog {

    /**
     * Friends as JSON objects. Each needs a "name" to be listed and an "id" to be invited.
     * onCreate loops over it without a null check, so it must be non-null by then.
     */
    private List <JSONObject> friendsList;

    /**
     * Callback interface for receiving notification of
     * when a friend is invited
     */
    public interface InviteFriendsListener {
        /**
         * Called when the user invites friends.
         */
        void onOkay();

        /**
         * Called when the user clicks on Cancel button.
         */
        void onUserCancel();
    }

    private Context mContext;
    private InviteFriendsListener ifl;
    private Button btnOk = null;
    private TextView invitationsCounterTxtView;
    private ImageView imgViewAToZFilter;
    /**
     * True while the clear button shows the close icon, that is, while the search box holds text.
     * The clear button acts only while this is set.
     */
    private boolean isClear;
    public EditText getSearchContent() {
		return searchContent;
	}

	private EditText searchContent;
    private ImageButton clearBtn;
    /**
     * Re-filters on every edit. A newline in the text, such as from the Enter key, is stripped and
     * written back with setText, which fires this watcher again with the cleaned text, and the
     * keyboard is hidden. Matching is a case-insensitive substring test on the name, so an empty
     * query matches every friend; for example, "an" matches both "Ann" and "Dan". Entries without
     * a name are skipped. The list view's adapter is replaced rather than updated.
     */
    final TextWatcher searchObserver = new TextWatcher() {
        @Override
        @SuppressLint("DefaultLocale")
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if(s.toString().contains("\n")){
                s = s.toString().replace("\n","");
                searchContent.setText(s);
                InputMethodManager keyboard = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(searchContent.getWindowToken(), 0);
            }
            // The first non-empty text switches the clear button to the close icon. isClear stops
            // this from repeating on later edits.
            if(!s.toString().equalsIgnoreCase("") && !isClear){
                clearBtn.setBackgroundResource(R.drawable.ic_menu_close_clear_cancel);
                isClear = true;
            }
            // One container is reused across edits and emptied first, so results from the previous
            // query do not carry over.
            if(searchResults == null){
                searchResults = new ListItemContainer<ListItemObject>();
            }else{
                searchResults.clear();
            }

            if(friendsList != null) {
                for (int i = 0; i < friendsList.size(); i++) {
                    try {
	                    String name = friendsList.get(i).getString( "name" );
                        if (name.toLowerCase().contains(s.toString().toLowerCase())) {
                            ListItemObject obj = new ListItemObject(name);
                            obj.setJSONObject(friendsList.get(i));
                            searchResults.addData(obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Map<String, ArrayList<ListItemObject>> sortedContacts = searchResults.getSortedData();
                SeparatedListAdapter adapter = makeAdapter(sortedContacts);
                ListView friendsListView = (ListView) findViewById(R.id.fb_friends_list);
                friendsListView.setAdapter(adapter);
                friendsListView.setClickable(false);
                friendsListView.setDivider(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private ListItemContainer<ListItemObject> searchResults;



    /**
     * Uses a translucent full-screen theme without a title bar. The listener is called without a
     * null check on OK, Cancel and Back, so it must be non-null. The context must be a
     * BaseActivity for OK to reach its SocialHelper.
     */
    public InviteFriendsDialog(final Context context,List<JSONObject> friends, final InviteFriendsListener inviteFriendsListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mContext = context;
        ifl = inviteFriendsListener;
        friendsList = friends;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invite_facebook_layout);
        btnOk = (Button) findViewById(R.id.btnFacebook_Ok);
        final Button btnCancel = (Button) findViewById(R.id.btnFacebook_Cancel);
        invitationsCounterTxtView = (TextView) findViewById(R.id.invitations_counter);
        imgViewAToZFilter = (ImageView)findViewById(R.id.a_zfilterImg);
        imgViewAToZFilter.setBackgroundResource(R.drawable.a_z_filter_img);
        searchContent = (EditText)findViewById(R.id.invite_search_txt);
        searchContent.addTextChangedListener(searchObserver);
        clearBtn = (ImageButton)findViewById(R.id.clearTxt);
        // Clearing the text re-runs the watcher with an empty query, which restores the full list.
        // The handler then hides the keyboard and switches back to the search icon.
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClear) {
                    searchContent.setText("");
                    isClear = false;
                    InputMethodManager keyboard = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(searchContent.getWindowToken(), 0);
                    clearBtn.setBackgroundResource(R.drawable.ic_menu_search);
                }
            }
        });
        // OK starts disabled, and this class never enables it. It stays off until code that
        // obtains it through getBtnOk turns it on.
        btnOk.setEnabled(false);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if ( MainActivity.sem != null ) MainActivity.sem.play(MainActivity.sem.sound_btnclick);
                // The selection is static state in FriendListAdapter. It is cleared on OK,
                // Cancel and Back so that the next dialog starts with nothing selected.
                ArrayList<JSONObject> selectedFriendsList = FriendListAdapter.getSelectedFriends();
                // Each selected friend gets the same fixed message posted to their wall using
                // their id. A friend whose JSON lacks an id is skipped. Both callbacks are empty,
                // so failures are ignored, and onOkay is called without waiting for the posts to
                // finish.
                if(selectedFriendsList != null && selectedFriendsList.size() > 0) {
                    for (int i =0 ; i< selectedFriendsList.size() ; i++) {
                        JSONObject obj =  selectedFriendsList.get(i);
                        if(obj != null){
                            try {
                                SocialHelper mSocialHelper = ((BaseActivity)mContext).getSocialHelper();
                                mSocialHelper.postToFriendsWall("I am playing \"Become A Millionaire\" on Android. You too can play \"Become A Millionaire\" on your iOS/Android smartphone and tablet for free. Download the app and test your wits as you, with each correct answer to a question, go on to Become A Millionaire." /*message*/, null /*link*/, obj.getString("id"), new SocialHelper.RequestCallbackListener() {
                                    @Override
                                    public void onRequestSuccess(JSONObject response) {

                                    }

                                    @Override
                                    public void onRequestFailure(String errorMessage) {

                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                ifl.onOkay();

                FriendListAdapter.clearSelectedFriends();
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if ( MainActivity.sem != null ) MainActivity.sem.play( MainActivity.sem.sound_btnclick );
                ifl.onUserCancel();
                dismiss();
                FriendListAdapter.clearSelectedFriends();
            }
        });
        // Builds the full list the same way the search does, but without a filter, skipping
        // friends that lack a name.
        ListItemContainer<ListItemObject> data = new ListItemContainer<ListItemObject>();
        for(int i =0 ;i< friendsList.size() ; i++){
            try {
                ListItemObject obj = new ListItemObject(friendsList.get(i).getString("name"));
                obj.setJSONObject(friendsList.get(i));
                data.addData(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        Map<String, ArrayList<ListItemObject>> sortedContacts = data.getSortedData();
        final SeparatedListAdapter adapter = makeAdapter(sortedContacts);
        ListView friendsListView = (ListView) findViewById(R.id.fb_friends_list);
        friendsListView.setAdapter(adapter);
        friendsListView.setClickable(false);
        friendsListView.setDivider(null);

    }


    /**
     * Back behaves like Cancel: the listener is told the user cancelled, and the shared selection
     * is cleared.
     */
    @Override
    public void onBackPressed(){
        ifl.onUserCancel();
        dismiss();
        FriendListAdapter.clearSelectedFriends();
    }
    /**
     * Adds one section per map entry, in the map's iteration order, labeled with the entry's key.
     * Each section's FriendListAdapter receives this dialog as well as the context.
     */
    public <T extends ListItemInterface> SeparatedListAdapter makeAdapter(Map<String, ArrayList<T>> sortedObjects){

            Iterator<Map.Entry<String,ArrayList<T>>> it = sortedObjects.entrySet().iterator();

            SeparatedListAdapter adapter = new SeparatedListAdapter(mContext);
            while (it.hasNext()) {
                Map.Entry <String, ArrayList<T>> pairs = it.next();
                ArrayList<T> section = pairs.getValue();
                String label = pairs.getKey();
                adapter.addSection(label, new FriendListAdapter<T>(mContext, section,this));
            }

        return adapter;

    }
    /**
     * Package-private accessors for the OK button and the invitations counter view. Both are null
     * until onCreate has run.
     */
    Button getBtnOk() {
        return btnOk;
    }
    TextView getInviteRemainingCounter(){
        return this.invitationsCounterTxtView;
    }
}

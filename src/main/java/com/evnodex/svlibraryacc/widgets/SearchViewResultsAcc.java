/*
 * Runs a debounced text search against a remote endpoint and shows the parsed accessory records in
 * a RecyclerView. Each query change cancels the running task, drops any pending trigger and posts
 * a new one 400 ms later; the handler then clears the adapter and starts a SearchTask. The task
 * fetches and parses JSON on a worker thread, then on the main thread swaps the records into
 * searchList and the adapter, which row taps index. The listener receives progress, error,
 * empty-list, scroll and click callbacks, so it must be set before the first search fires.
 */
package com.evnodex.svlibraryacc.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnodex.svlibraryacc.interfaces.onSearchActionsListenerAcc;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchViewResultsAcc implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    /**
     * Debounce window: updateSequence removes any pending TRIGGER_SEARCH before posting a new one,
     * so typing "ab" then "abc" 200 ms later sends only "abc".
     */
    private static final long SEARCH_TRIGGER_DELAY_IN_MS = 400;
    private static final int TRIGGER_SEARCH = 1;

    private Handler mHandler;
    private RecyclerAdapterAcc mAdapter;
    private onSearchActionsListenerAcc mListener;

    /**
     * Latest started task; updateSequence cancels it, and onCancelled compares against it to
     * decide whether to hide progress.
     */
    private SearchTask mSearch;
    private RecyclerView mListView;
    /**
     * Current query text; must not be null, since updateSequence calls isEmpty on it.
     */
    private String sequence;
    /**
     * Reset to 0 per query and incremented by the end-of-list load; onPostExecute reports an empty
     * list only while it is 0.
     */
    private int mPage;
    /**
     * Allows one end-of-list load per query: set by a non-empty query, cleared when that load
     * starts or the query is empty.
     */
    private boolean isLoadMore;
    /**
     * Rows that taps index; replaced by each delivered result but not by clearAdapter.
     */
    private ArrayList<AccessoriesAcc> searchList= new ArrayList<>();


    public SearchViewResultsAcc(Context context, String hint) {
        sequence = hint;
        searchList = new ArrayList<>();
        mAdapter = new RecyclerAdapterAcc(context, searchList);
        // Runs on the looper of the constructing thread after the delay; clearing first removes
        // old rows as the new task starts.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case TRIGGER_SEARCH:
                        clearAdapter();
                        mSearch = new SearchTask();
                        mSearch.execute((String) msg.obj);
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Attaches the adapter and at once schedules a search for the current sequence, so a non-empty
     * hint starts loading after the debounce delay.
     */
    public void setListView(RecyclerView listView, Context context) {
        mListView = listView;
        mListView.setLayoutManager(new LinearLayoutManager(context));
        mListView.setHasFixedSize(true);

        //set click event for recyclerview
        mListView.addOnItemTouchListener(new RecyclerTouchListenerAcc(context, mListView, new RecyclerTouchListenerAcc.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Resolved against searchList, the last result delivered by onPostExecute.
                mListener.onItemClicked(searchList.get(position));
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        mListView.setAdapter(mAdapter);
        updateSequence();
    }

    public void updateSequence(String hint) {
        sequence = hint;
        updateSequence();
    }

    //Removing all data from the previous search
    private void updateSequence() {

        mPage = 0;
        isLoadMore = true;
        // cancel(false) lets a running download finish, but AsyncTask then calls onCancelled
        // instead of onPostExecute, so stale results never reach the list.
        if(mSearch != null){
            mSearch.cancel(false);
        }
        if(mHandler != null){
            mHandler.removeMessages(TRIGGER_SEARCH);
        }
        // Empty text schedules no request, blocks further page loads and clears the visible rows
        // at once.
        if(!sequence.isEmpty()){
            Message m = new Message();
            m.what = TRIGGER_SEARCH;
            m.obj = sequence;
            mHandler.sendMessageDelayed(m, SEARCH_TRIGGER_DELAY_IN_MS);
        } else {
            isLoadMore = false;
            clearAdapter();
        }
    }

    /**
     * The adapter gets a fresh empty list; searchList keeps its previous contents.
     */
    private void clearAdapter() {
        mAdapter.notifyData(new ArrayList<AccessoriesAcc>());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mListener.onItemClicked(searchList.get(position));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only user-driven scrolling is reported, not the idle state.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING ||
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
            mListener.onScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // True once the last item is visible: first 10, 5 visible, 15 total gives 15 >= 15. The
        // totalItemCount > 0 check stops an empty list matching 0 >= 0.
        boolean loadMore = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
        if (loadMore && isLoadMore) {
            // reached the end of the list: run the search again for the next page
            mPage++;
            // Cleared before starting, so repeated calls while at the bottom start only one task.
            isLoadMore = false;
            mSearch = new SearchTask();
            mSearch.execute(sequence);
        }
    }

    // Wraps the sequence in a single-item list
    private ArrayList<String> findItem(String sequence, int page) {
        ArrayList<String> list = new ArrayList<>();
        list.add(sequence);
        return list;
    }

    /**
     * An AsyncTask runs only once, so every search builds a new instance.
     */
    private class SearchTask extends AsyncTask<String, Void, ArrayList<AccessoriesAcc>> {
        URL url = null;
        HttpURLConnection conn;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mListener.showProgress(true);
        }

        @Override
        protected ArrayList<AccessoriesAcc> doInBackground(String... query) {

            String name = query[0];

            // Filled here and handed to the main thread in onPostExecute, so the list that row taps
            // index is never changed by this worker.
            ArrayList<AccessoriesAcc> searchList = new ArrayList<>();

            try {
                // The query is URL-encoded as UTF-8 and appended to the base address.
                url = new URL(AppConfigAcc.SEARCH_MOBILE_URL  + URLEncoder.encode(name, "UTF-8"));
                conn = (HttpURLConnection) url.openConnection();
                // Either timeout throws and ends in the null result returned by the catch.
                conn.setReadTimeout(10000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoOutput(true);

                int responseCode=conn.getResponseCode();

                // Any status but 200 yields null, which onPostExecute reports as a network error.
                if (responseCode == HttpURLConnection.HTTP_OK){
                    InputStream inputStream= conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String inputLine=null;
                    StringBuilder stringBuilder = new StringBuilder();
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }
                    String inputString = stringBuilder.toString();

                    // The body must be an object whose "acc" array holds the records; getString
                    // throws on a missing key, so one incomplete record makes the whole result
                    // null.
                    JSONObject j = new JSONObject(inputString);
                    JSONArray jarray = j.getJSONArray("acc");

                    for (int i = 0; i < jarray.length(); i++) {

                        JSONObject responseObject = jarray.getJSONObject(i);
                        String id = responseObject.getString("id");
                        String accName = responseObject.getString("name");
                        String purpose = responseObject.getString("purpose");
                        String price = responseObject.getString("price");
                        ArrayList<String> imagelist = new ArrayList<String>();
                        // Absent or JSON-null image leaves an empty list.
                        if( !responseObject.isNull("image")){
                            JSONArray j2array = responseObject.getJSONArray("image");
                            for( int j2i = 0; j2i < j2array.length(); j2i++) {
                                imagelist.add(j2array.getString(j2i));
                            }
                        }

                        String company = responseObject.getString("brand");
                        String shopname = responseObject.getString("shopname");
                        // Defaults to "yes" when instock is absent or null.
                        String instock = "yes";
                        if( !responseObject.isNull("instock")){
                            instock = responseObject.getString("instock");
                        }

                        AccessoriesAcc acc = new AccessoriesAcc(id,accName,price,company,purpose,imagelist,shopname);
                        acc.setPrice10(responseObject.getString("price10"));
                        acc.setPrice50(responseObject.getString("price50"));
                        acc.setPrice100(responseObject.getString("price100"));
                        acc.setCategory(responseObject.getString("category"));
                        acc.setInstock(instock);

                        searchList.add(acc);

                    }

                    return searchList;
                }else {
                    return null;
                }

            }  catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<AccessoriesAcc> result) {
            super.onPostExecute(result);
            // Cancelled tasks change nothing on screen. A failed one hides progress and reports the
            // error.
            if(!isCancelled() && result == null){
                mListener.showProgress(false);
                mListener.error("Some Network Error.Try after some time");
            }
            // The delivered list replaces searchList as well as the adapter data, so taps index
            // the new rows.
            if(!isCancelled() && result != null){
                searchList = result;
                mListener.showProgress(false);
                // Only an empty first page counts as no results; an empty later page still goes to
                // the adapter.
                if(mPage == 0 && result.isEmpty()){
                    mListener.listEmpty();
                } else {
                    mAdapter.notifyData(result);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        protected void onCancelled() {
            // No newer task has started (the text was cleared): nothing else will hide progress.
            if (mSearch == this)
                mListener.showProgress(false);
        }
    }

    //Interface
    public void setSearchProvidersListener(onSearchActionsListenerAcc listenerAcc){
        mListener = listenerAcc;
    }
}

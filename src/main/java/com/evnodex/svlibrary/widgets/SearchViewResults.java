/*
 * Runs a debounced remote phone search for a text sequence and shows the results in a RecyclerView
 * through RecyclerAdapter. A change to the sequence cancels any running SearchTask, drops any
 * pending trigger and posts a delayed Handler message. When that message fires, the adapter is
 * cleared and a new SearchTask fetches and parses JSON on a worker thread, then hands the list
 * back on the main thread. The onSearchActionsListener receives the progress, empty, error, scroll
 * and item-click callbacks. It must be set before any search or tap, because it is called without
 * a null check. setListView wires the view and starts the first search, so the sequence given to
 * the constructor must be non-null.
 */
package com.evnodex.svlibrary.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnodex.svlibraryacc.interfaces.onSearchActionsListener;
import com.evnodex.svlibraryacc.widgets.RecyclerTouchListenerAcc;
import com.evnodex.svlibraryacc.widgets.phone;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchViewResults implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    /**
     * Handler message code for a pending search; removeMessages before each send keeps at most one
     * queued.
     */
    private static final int TRIGGER_SEARCH = 1;
    private static final long SEARCH_TRIGGER_DELAY_IN_MS = 400;
    private String sequence;
    /**
     * Set to 0 for every new sequence and incremented by each scroll-triggered load; onPostExecute
     * treats page 0 with no results as an empty search.
     */
    private int mPage;
    /**
     * Lets onScroll start at most one extra load per sequence: set true for each new non-empty
     * sequence, and cleared when such a load starts or when the sequence is empty.
     */
    private boolean isLoadMore;
    /**
     * The rows that taps index into; each successful result in onPostExecute replaces it.
     */
    private ArrayList<phone> searchList = new ArrayList<phone>();
    private RecyclerAdapter mAdapter;
    private Handler mHandler;
    private onSearchActionsListener mListener;
    /**
     * The most recently started task; onCancelled compares itself against it to tell whether a
     * newer search has replaced it.
     */
    private SearchTask mSearch;
    private RecyclerView mListView;
    public SearchViewResults(Context context, String sequence) {
        this.sequence = sequence;
       searchList = new ArrayList<phone>();
        mAdapter = new RecyclerAdapter(context, searchList);
        // Handler(Callback) binds to the constructing thread's Looper, so the trigger runs on that
        // thread, and AsyncTask.execute needs that thread to be the main thread.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == TRIGGER_SEARCH) {
                    // Clears the old rows before the new query runs, so results for the previous
                    // text are not shown while loading.
                    clearAdapter();
                    mSearch = new SearchTask();
                    mSearch.execute((String) msg.obj);
                }
                // Returning false passes the message on to Handler.handleMessage, which does
                // nothing here.
                return false;
            }
        });
    }

    /**
     * Call this after setSearchProvidersListener: it routes row taps to the listener, attaches the
     * adapter and immediately schedules a search for the current sequence.
     */
    public void setListView(RecyclerView list, Context context) {
        mListView = list;
        mListView.setLayoutManager(new LinearLayoutManager(context));
        mListView.setHasFixedSize(true);
        mListView.addOnItemTouchListener(new
                RecyclerTouchListenerAcc(context, mListView, new RecyclerTouchListenerAcc.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The adapter row position is looked up in searchList, which onPostExecute sets to
                // the same list the adapter shows.
                mListener.onItemClicked(searchList.get(position));
            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        mListView.setAdapter(mAdapter);
        updateSequence();
    }

    public void updateSequence(String sequence) {
        this.sequence = sequence;
        updateSequence();
    }

    /**
     * Resets the paging state, then cancels the work for the old sequence before scheduling the
     * new one.
     */
    private void updateSequence() {
        mPage = 0;
        isLoadMore = true;

        if (mSearch != null) {
            // cancel(false) does not interrupt the worker: the request still finishes, but
            // onPostExecute is skipped and onCancelled runs instead.
            mSearch.cancel(false);
        }
        if (mHandler != null) {
            mHandler.removeMessages(TRIGGER_SEARCH);
        }
        // delay the search so that fast typing only triggers one request
        if (!sequence.isEmpty()) {
            // Example: typing a at 0 ms queues a trigger for 400 ms; typing ab at 100 ms removes
            // it and queues one for 500 ms, so only ab is requested.
            Message msg = new Message();
            msg.what = TRIGGER_SEARCH;
            msg.obj = sequence;
            mHandler.sendMessageDelayed(msg, SEARCH_TRIGGER_DELAY_IN_MS);
        } else {
            // An empty sequence turns paging off and just clears the rows, with no request and no
            // listener call.
            isLoadMore = false;
            clearAdapter();
        }
    }

    private void clearAdapter() {
        mAdapter.notifyData(new ArrayList<phone>());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mListener.onItemClicked(searchList.get(position));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only touch and fling scrolling notify the listener; the idle state is ignored.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                || scrollState == SCROLL_STATE_FLING) {
            mListener.onScroll();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True once the last item is visible. Example: first 7, visible 3, total 10 gives 10 >=
        // 10, so a load starts; a total of 0 never loads.
        boolean loadMore =
                totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (loadMore && isLoadMore) {
            // Advancing the page and clearing the gate before execute stops the repeated onScroll
            // calls of one fling from starting several tasks.
            mPage++;
            isLoadMore = false;
            mSearch = new SearchTask();
            mSearch.execute(sequence);
        }
    }

    private ArrayList<String> findItem(String code, int position) {
        ArrayList<String> item = new ArrayList<>();
        item.add(code);
        return item;

    }

    public void setSearchProvidersListener(onSearchActionsListener listener) {
        mListener = listener;
    }
    /**
     * Fetches one result list off the main thread; onPreExecute and onPostExecute run on the main
     * thread and report to the listener.
     */
    private class SearchTask extends AsyncTask<String, Void, ArrayList<phone>> {
        URL url = null;
        HttpURLConnection conn;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mListener.showProgress(true);
        }

        @Override
        protected ArrayList<phone> doInBackground(String... param) {
            String query = param[0];
            // A new list, handed to the main thread in onPostExecute, so the list that row taps
            // index is never changed by this worker.
            ArrayList<phone> searchList = new ArrayList<phone>();
            try {
                // The term is URL-encoded as UTF-8 and appended after search=, so spaces and
                // symbols in the query are sent intact.
                url = new URL(AppConfig.SEARCH_MOBILE_URL + URLEncoder.encode(query, "UTF-8"));
                conn = (HttpURLConnection) url.openConnection();
                // Gives up after 15 s waiting to connect or 10 s between reads; a timeout throws,
                // and the task ends with a null result.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                conn.setDoOutput(true);

                // Any status other than 200 yields null, which onPostExecute reports as an error.
                int responseCode=conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream responseStream = conn.getInputStream();
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                    String line = "";
                    StringBuilder stringBuilder = new StringBuilder();
                    while ((line = responseStreamReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    String response = stringBuilder.toString();
                    // Expects a top-level object whose mobiles array holds the records. A missing
                    // required key throws JSONException, which is caught below, so one bad record
                    // fails the whole page.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jarray = jsonObject.getJSONArray("mobiles");
                    for (int i=0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);
                        ArrayList<String> imageList = new ArrayList<String>();
                        // isNull is true for both a missing and an explicit null image, leaving
                        // that record with an empty image list.
                        if (!object.isNull("image")) {
                            JSONArray jsonArray = object.getJSONArray("image");
                            for (int j=0; j < jsonArray.length(); j++) {
                                imageList.add(jsonArray.getString(j));
                            }
                        }

                        String name = object.getString("name");
                        String description = object.getString("description");
                        String price = object.getString("price");
                        String model = object.getString("model");
                        String type = object.getString("type");
                        String status = object.getString("status");
                        String number = object.getString("number");
                        String shopname = object.getString("shopname");
                        // Stays yes when instock is absent or null.
                        String instock = "yes";
                        if (!object.isNull("instock"))
                        instock = object.getString("instock");
                        phone mphone = new phone(name, price, description, imageList, model, type, status, number);
                        mphone.setId(object.getString("id"));
                        mphone.setmShopname(shopname);
                        mphone.setInstock(instock);
                        searchList.add(mphone);


                    }
                    return searchList;
                }



                return null;
            } catch (Exception e) {
                // Network, timeout and parse errors are only printed and then fall through to
                // return null.
                e.printStackTrace();

            } finally {

                // Runs on every exit path, including the successful return, and releases the
                // connection.
                conn.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<phone> result) {
            super.onPostExecute(result);
            // Cancelled tasks leave the rows and progress state unchanged. A null result hides
            // progress and reports the error.
            if(!isCancelled() && result == null) {
                mListener.showProgress(false);
                mListener.error("Some Network Error.Try after some time");
            }
            if(!isCancelled() && result != null) {
                searchList = result;
                mListener.showProgress(false);
                // An empty first page is reported through listEmpty, and the adapter keeps the
                // empty list set before execute. An empty later page instead replaces the rows
                // with nothing.
                if (mPage == 0 && result.isEmpty()) {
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

}

/*
 * Hosts a search overlay meant to be added to the WindowManager with getSearchViewLayoutParams.
 * Typed text is trimmed and handed to SearchViewResultsAcc as its new sequence. That object
 * reports back through the onSearchActionsListenerAcc methods: progress and the empty message are
 * shown here directly, while errors, item clicks and scrolls are forwarded to the results
 * listener. The search listener receives the cancel, keyboard search, open and close events.
 * Either listener may be null, and its events are then dropped.
 */
package com.evnodex.svlibraryacc.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.evnodex.svlibraryacc.R;
import com.evnodex.svlibraryacc.interfaces.onSearchActionsListenerAcc;
import com.evnodex.svlibraryacc.interfaces.onSearchListenerAcc;
import com.evnodex.svlibraryacc.interfaces.onSimpleSearchActionsListenerAcc;

/**
 * Full-screen search overlay added to the WindowManager: a search field, a back control and the
 * results of SearchViewResultsAcc. It stays hidden until display().
 */
public class MaterialSearchViewAcc extends FrameLayout implements onSearchActionsListenerAcc {

    private final EditText mSearchText;
    private final View mProgress;
    private final View mEmpty;
    private final SearchViewResultsAcc mResults;
    private onSearchListenerAcc mSearchListener;
    private onSimpleSearchActionsListenerAcc mResultsListener;

    public MaterialSearchViewAcc(Context context) {
        super(context);
        inflate(context, R.layout.material_search_view_acc, this);
        mSearchText = findViewById(R.id.search_text);
        mProgress = findViewById(R.id.search_progress);
        mEmpty = findViewById(R.id.search_empty);
        setVisibility(GONE);

        // The listener is set before setListView, which starts the first (empty) sequence.
        mResults = new SearchViewResultsAcc(context, "");
        mResults.setSearchProvidersListener(this);
        mResults.setListView(findViewById(R.id.search_results), context);

        findViewById(R.id.search_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control does not call hide itself; closing is left to the listener's
                // onCancelSearch.
                if (mSearchListener != null)
                    mSearchListener.onCancelSearch();
            }
        });
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the empty message; it comes back only when the results call
                // listEmpty again for the new text.
                mEmpty.setVisibility(GONE);
                // Trimming makes "  case " and "case" the same sequence, so surrounding spaces
                // alone do not change the results.
                mResults.updateSequence(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed, and its text is passed on
                // untrimmed; other actions return false so the field's default handling still
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mSearchListener != null) {
                    mSearchListener.onSearch(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    public static ViewGroup.LayoutParams getSearchViewLayoutParams(Activity activity) {
        // A full-size application window; PixelFormat.TRANSLUCENT lets transparent parts of the
        // overlay show the activity beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.TRANSLUCENT);
        // The token attaches this window to the activity's window. Call this only after the decor
        // view is attached, because before that getWindowToken returns null.
        params.token = activity.getWindow().getDecorView().getWindowToken();
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the results list stays
        // above the keyboard.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        return params;
    }

    public void setOnSearchListener(onSearchListenerAcc listener) {
        mSearchListener = listener;
    }

    public void setSearchResultsListener(onSimpleSearchActionsListenerAcc listener) {
        mResultsListener = listener;
    }

    public void setHintText(String hint) {
        mSearchText.setHint(hint);
    }

    /**
     * Returns the text field itself, not the whole overlay.
     */
    public View getSearchView() {
        return mSearchText;
    }

    public void display() {
        setVisibility(VISIBLE);
        // Focus moves to the field so typing can start at once.
        mSearchText.requestFocus();
        if (mSearchListener != null)
            mSearchListener.searchViewOpened();
    }

    public void hide() {
        setVisibility(GONE);
        if (mSearchListener != null)
            mSearchListener.searchViewClosed();
    }

    @Override
    public void error(String message) {
        if (mResultsListener != null)
            mResultsListener.error(message);
    }

    @Override
    public void listEmpty() {
        // This only shows the message; the next text change hides it.
        mEmpty.setVisibility(VISIBLE);
    }

    @Override
    public void showProgress(boolean show) {
        mProgress.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onItemClicked(AccessoriesAcc item) {
        if (mResultsListener != null)
            mResultsListener.onItemClicked(item);
    }

    @Override
    public void onScroll() {
        if (mResultsListener != null)
            mResultsListener.onScroll();
    }
}

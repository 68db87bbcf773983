/*
 * Shows search history in a vertical RecyclerView list and forwards queries to an outer
 * SearchWords listener. newInstance hands out one shared fragment, and onAttach records the
 * Activity. onCreateView inflates the layout, then through processLogic builds the list with that
 * Activity and registers this fragment as the adapter's SearchWords listener. onSearch passes each
 * query on to whichever listener searchWords last set, and drops it if none was set.
 */
package info.jalnoria.aries.fragment.search_fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.adapter.search.HistorySearchAdapter;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.interf.SearchWords;
import info.jalnoria.aries.widget.DividerItemDecoration;

/*
*搜索历史fragment
*/
public class SearchHistoryFragment extends BaseFragment implements SearchWords {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView mRecyclerView;
    public Activity context;

    SearchWords searchWords;
    /**
     * Shared across calls to newInstance, so every caller gets the same fragment object and any
     * listener already set on it.
     */
    private static SearchHistoryFragment f;


    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static final SearchHistoryFragment newInstance(Activity context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3382, new Class[]{Activity.class}, SearchHistoryFragment.class)) {
            return (SearchHistoryFragment) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 3382, new Class[]{Activity.class}, SearchHistoryFragment.class);
        } else {
            if (f == null) {
                f = new SearchHistoryFragment();
            }
            return f;
        }
    }

    /**
     * The Activity stored here is the context processLogic uses, so it must be set before
     * onCreateView runs; the fragment lifecycle calls onAttach first.
     */
    @Override
    public void onAttach(Activity context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3383, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 3383, new Class[]{Activity.class}, Void.TYPE);
        } else {
            super.onAttach(context);
            this.context = context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3384, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3384, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            View view = inflater.inflate(R.layout.fragment_search_history, container, false);
            processLogic(view);
            return view;
        }

    }

    /**
     * Looks up the RecyclerView in the view that was just inflated, so it must be given that view
     * and not getView(), which still returns null while onCreateView runs.
     */
    private void processLogic(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3385, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 3385, new Class[]{View.class}, Void.TYPE);
        } else {
            mRecyclerView = (RecyclerView) view.findViewById(R.id.search_history_recyclerview);
            mRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Tells RecyclerView that changes to the adapter's contents do not change the
            // RecyclerView's own size, so it can skip re-measuring itself.
            mRecyclerView.setHasFixedSize(true);
            HistorySearchAdapter mAdapter = new HistorySearchAdapter(context);
            mAdapter.setListenter(this);
            mRecyclerView.setAdapter(mAdapter);
        }

    }

    /**
     * Called with a query through the SearchWords interface; if no listener has been set through
     * searchWords, the query is silently dropped.
     */
    @Override
    public void onSearch(String query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, 3386, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{query}, this, changeQuickRedirect, false, 3386, new Class[]{String.class}, Void.TYPE);
        } else {
            if (searchWords != null) {
                searchWords.onSearch(query);
            }
        }

    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void searchWords(SearchWords w) {
        searchWords = w;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3387, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3387, new Class[0], Void.TYPE);
        } else {
            super.onDestroyView();
        }

    }

    /**
     * Returns the same layout that onCreateView inflates.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_search_history;
    }
}

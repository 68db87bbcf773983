/*
 * Shows recent search words, fetched from SearchHistory once in the constructor and not reloaded
 * here. Tapping a row passes its word to the SearchWords listener set through setListenter.
 * Tapping the row's delete icon removes the word from SearchHistory, then from the adapter's list,
 * then animates the row away.
 */
package info.jalnoria.aries.adapter.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.fragment.search_fragment.SearchHistory;
import info.jalnoria.aries.interf.SearchWords;

import java.util.ArrayList;

/**
 * 搜索历史列表：点击再次搜索，可删除单条
 */
public class HistorySearchAdapter extends RecyclerView.Adapter<HistorySearchAdapter.ViewHolder> {

    private Activity context;
    private ArrayList<String> mData;
    private SearchWords listener;

    public HistorySearchAdapter(Activity context) {
        this.context = context;
        mData = SearchHistory.getInstance(context).getRecentSearches();
    }

    public void setListenter(SearchWords listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The word is captured rather than the position, because a bound position goes stale once
        // rows above it are removed with notifyItemRemoved.
        final String words = mData.get(position);
        holder.words.setText(words);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setListenter is called, tapping a word does nothing.
                if (listener != null) {
                    listener.onSearch(words);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistory.getInstance(context).deleteRecentSearches(words);
                // The index is found again at click time. If the same word appears twice, indexOf
                // returns the first equal entry, so that entry is the one removed.
                int index = mData.indexOf(words);
                mData.remove(index);
                notifyItemRemoved(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView words;
        ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            words = itemView.findViewById(R.id.item_history_search_tv);
            delete = itemView.findViewById(R.id.item_history_search_delete);
        }
    }
}

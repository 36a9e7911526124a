package stock.bazar.katomaran.Acc;

import android.content.Context;

import java.util.ArrayList;

import stock.bazar.katomaran.filter.ChipRowAdapter;

/**
 * Category chips of the accessories screen; a tap hands the category to the OnChip.
 */
public class ChipAdapter extends ChipRowAdapter<ChipBean> {
    private final OnChip listener;

    public ChipAdapter(Context context, ArrayList<ChipBean> items, OnChip listener, String selected) {
        super(context, items, selected);
        this.listener = listener;
    }

    @Override
    protected String value(ChipBean item) {
        return item.getCategory();
    }

    @Override
    protected void onChip(String value) {
        listener.onItemClick(value);
    }
}

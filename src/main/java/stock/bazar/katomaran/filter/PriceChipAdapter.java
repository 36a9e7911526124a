package stock.bazar.katomaran.filter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Price chips of the filter sheet ("Under ₹price"); a tap hands the value to the OnFliter.
 */
public class PriceChipAdapter extends ChipRowAdapter<PriceBean> {
    private final OnFliter listener;

    public PriceChipAdapter(Context context, ArrayList<PriceBean> items, OnFliter listener, String selected) {
        super(context, items, selected);
        this.listener = listener;
    }

    @Override
    protected String value(PriceBean item) {
        return item.getPrice();
    }

    @Override
    protected void onChip(String value) {
        listener.onItemClick(value);
    }

    @Override
    protected String label(String value) {
        return "Under \u20b9" + value;
    }
}

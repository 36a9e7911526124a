package stock.bazar.katomaran.filter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Ram chips of the filter sheet; a tap hands the value to the OnFliter.
 */
public class RamChipAdapter extends ChipRowAdapter<RamBean> {
    private final OnFliter listener;

    public RamChipAdapter(Context context, ArrayList<RamBean> items, OnFliter listener, String selected) {
        super(context, items, selected);
        this.listener = listener;
    }

    @Override
    protected String value(RamBean item) {
        return item.getRam();
    }

    @Override
    protected void onChip(String value) {
        listener.onItemClick(value);
    }
}

package stock.bazar.katomaran;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import stock.bazar.katomaran.client.AllProductActivity;

public class ScratchShopTest extends ShopTest {
    private static <T extends View> List<T> all(View v, Class<T> c, List<T> out) {
        if (c.isInstance(v)) out.add(c.cast(v));
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) all(((ViewGroup) v).getChildAt(k), c, out);
        return out;
    }
    @Test public void scratch() throws Exception {
        ShadowLog.stream = System.out;
        File f = new File(context().getCacheDir(), "x.jpg"); f.createNewFile();
        System.out.println("URI " + FileProvider.getUriForFile(context(), "stock.bazar.katomaran.provider", f));
        AllProductActivity a = Robolectric.buildActivity(AllProductActivity.class, new Intent().putExtra("name","All")).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_product);
        waitFor(() -> { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); return list.getAdapter().getItemCount() == 10;});
        List<SearchView> s = all(a.getWindow().getDecorView(), SearchView.class, new ArrayList<>());
        System.out.println("SEARCH " + s.size());
        s.get(0).setQuery("galaxy", false);
        for (int i = 0; i < 40; i++) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(50);} 
        System.out.println("COUNT " + list.getAdapter().getItemCount());
    }
}

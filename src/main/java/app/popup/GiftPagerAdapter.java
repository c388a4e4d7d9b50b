/*
 * Splits a gift list into pages of eight and builds each ViewPager page as a four-column
 * RecyclerView grid. Each page's GiftAdapter gets only its own slice, and a tap inside a page is
 * turned back into an index in the full list before it reaches the GiftPageListener. selectedPage
 * is compared with item index ranges, so it holds a full-list index. Each page gets the in-page
 * offset of that index when it falls in its range, and -1 otherwise.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.jalvedex.video.R;

import app.data.model.GiftInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<GiftInfo> items = new ArrayList<>();
    /**
     * Holds an index into items, not a page number. A change affects only pages instantiated
     * afterwards.
     */
    private int selectedPage = 0;
    private GiftPageListener listener;

    public int getSelectedPage() {
        return selectedPage;
    }

    public void setPageListener(GiftPageListener listener) {
        this.listener = listener;
    }

    public GiftPagerAdapter(Context context, ArrayList<GiftInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // This is a ceiling of size / 8: 17 gifts give 3 pages, 16 give exactly 2, and an empty
        // list gives 0.
        return items.size() % 8 > 0 ? (items.size() / 8 + 1) : items.size() / 8;  // 计算页数
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        List<GiftInfo> giftItems;
        // Example with 17 gifts: page 0 gets items 0–7, page 1 gets 8–15, and page 2 takes the
        // else branch and gets item 16 alone. With exactly 16 gifts, page 1 also takes the else
        // branch and still gets the full slice 8–15.
        if (items.size() > (position + 1) * 8) {
            giftItems = items.subList(position * 8, (position + 1) * 8);
        } else {
            //list里面的元素不足8个
            giftItems = items.subList(position * 8, items.size());
        }
        // The sublist view is copied into its own list, so the page does not keep a view that is
        // backed by items.
        ArrayList<GiftInfo> pageItemList = new ArrayList<>(giftItems);
        View giftsLayout = LayoutInflater.from(context).inflate(R.layout.layout_gift, container, false);
        // The adapter does not store the holder; it stays reachable through the view's tag. page
        // is assigned after the constructor returns, which works because the click lambda reads it
        // only when a tap happens.
        new GiftPageHolder(giftsLayout, this.context, selectedPage, position, pageItemList, this.listener).page = position;
        container.addView(giftsLayout);             // 把每一页的区域添加到view中
        return giftsLayout;                         // 这里必须返回该值
    }

    static class GiftPageHolder {
        int page;
        RecyclerView recyclerView;                  // 每页显示的 recyclerView
        GiftAdapter adapter;                        // 每个 item 的 adapter

        GiftPageHolder(final View view, Context context, int selectedPage, int position, ArrayList<GiftInfo> itemList, GiftPageListener listener) {
            recyclerView = view.findViewById(R.id.rc_view);
            adapter = new GiftAdapter(itemList);
            adapter.setViewType(3);

            // 设置一个 GridLayoutManager，每行显示4个
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(layoutManager);

            adapter.setListener((relativeIndex) -> {
                if (listener != null) {
                    // Example: a tap on relative index 3 on page 2 reports 2 * 8 + 3 = 19.
                    listener.onPageSelected(page * 8 + relativeIndex);
                }
            });

            // 如果当前页包含 selectedPosition，传递相对索引
            int relativeSelectedPosition = (selectedPage >= position * 8 && selectedPage < (position + 1) * 8)
                    ? selectedPage % 8
                    : -1;
            adapter.setSelectedPosition(relativeSelectedPosition);

            recyclerView.setAdapter(adapter);       // 设置适配器
            view.setTag(this);                      // 设置标签
        }

    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }

    public interface GiftPageListener {
        void onPageSelected(int selectedIndex);
    }
}

package androidx.recyclerview.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            calls.add("create");
            View view = new View(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            calls.add("bind " + position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            calls.add("bind " + position + " " + payloads);
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    };

    private void layout(RecyclerView list) {
        list.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 100);
    }

    @Test
    public void bindsLaysOutAndScrollsItems() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = parent.getChildAdapterPosition(view) == 0 ? 0 : 5;
            }
        });
        list.setAdapter(adapter);
        layout(list);
        assertEquals(List.of("create", "bind 0 []", "create", "bind 1 []", "create", "bind 2 []"), calls);
        assertEquals(45, list.getChildAt(1).getTop());
        assertEquals(130, list.getChildAt(2).getBottom());

        calls.clear();
        adapter.notifyItemChanged(1, "progress");
        layout(list);
        assertEquals(List.of("bind 1 [progress]"), calls);

        list.scrollToPosition(2);
        layout(list);
        assertEquals(100, list.getChildAt(2).getBottom());
        assertEquals(true, list.canScrollVertically(-1));
    }
}

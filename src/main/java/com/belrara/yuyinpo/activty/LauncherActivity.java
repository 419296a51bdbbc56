/*
 * Builds a bottom bar of five text tabs and shows one fragment at a time in the container. A
 * fragment is created only the first time its tab is picked. After that it is hidden rather than
 * removed, so each one keeps its state across switches. selectTab is the only path for switching:
 * it hides the current fragment, adds or shows the chosen one, and recolours every tab.
 */
package com.belrara.yuyinpo.activty;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belrara.yuyinpo.base.BaseActivity;
import com.belrara.yuyinpo.fragment.HomeFrament;
import com.belrara.yuyinpo.fragment.Tab2Frament;
import com.belrara.yuyinpo.fragment.Tab3Frament;
import com.belrara.yuyinpo.fragment.Tab4Fragment;
import com.belrara.yuyinpo.fragment.TestFragment;
import com.yuyin.zhushou.R;

/**
 * 主页面：底部标签栏切换各功能页
 */
public class LauncherActivity extends BaseActivity {

    private static final String[] TITLES = {"录音", "听歌识曲", "拍照识别", "语录", "媒体选择"};
    private final Fragment[] fragments = new Fragment[TITLES.length];
    private final TextView[] tabs = new TextView[TITLES.length];
    /**
     * Index of the visible tab; it is -1 before the first selectTab, so nothing is hidden on that
     * first call.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        LinearLayout tabBar = findViewById(R.id.tab_bar);
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            tabs[i] = new TextView(this);
            tabs[i].setText(TITLES[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(0, 32, 0, 32);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the bar's width.
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        selectTab(0);
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new HomeFrament();
            case 1:
                return new Tab2Frament();
            case 2:
                return new Tab3Frament();
            case 3:
                return new Tab4Fragment();
            // Index 4 and anything beyond falls here.
            default:
                return new TestFragment();
        }
    }

    private void selectTab(int index) {
        // Picking the tab already shown does nothing, so repeated taps neither recreate nor
        // reorder fragments.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            transaction.add(R.id.container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // commitNow applies the transaction before returning, so the manager already holds the new
        // fragment when current is updated and the next switch hides the right one.
        transaction.commitNow();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? Color.parseColor("#2E7DF6") : Color.parseColor("#757575"));
        }
    }
}

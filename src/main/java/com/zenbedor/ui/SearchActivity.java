/*
 * Hosts a search box and hands each submitted search to SearchListActivity, then reacts to how
 * that screen closes. onCreate binds the SearchRelativeLayout to this activity as its search
 * listener and click listener. search hides the keyboard and starts the list screen with request
 * code 1242. When that screen returns 1243, the box is cleared and this screen stays open; any
 * other result closes it. finish also hides the soft keyboard.
 */
package com.zenbedor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenbedor.R;
import com.zenbedor.api.tbk.pojo.SearchParas;
import com.zenbedor.controls.SearchRelativeLayout;

public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchRelativeLayout.SearchListener {

    public SearchRelativeLayout mSearchLayout;

    @Override
    protected void initView() {
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        mSearchLayout = (SearchRelativeLayout) findViewById(R.id.search_component);
        mSearchLayout.setActivity(this);
        mSearchLayout.setOnSearchListener(this);
        mSearchLayout.setEditTextOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void finish() {
        super.finish();
        closeSoftware();
    }

    /**
     * 关闭软键盘.
     */
    private void closeSoftware() {
        // 隐藏输入法
        InputMethodManager imm = (InputMethodManager) mSearchLayout.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchLayout.getEditTextObj().getWindowToken(), 0);
    }

    @Override
    public void search(SearchParas paras) {
        closeSoftware();
        Intent intent = new Intent(this, SearchListActivity.class);
        intent.putExtra("searchkey", paras.getKey());
        // SearchListActivity turns this string back into the enum with ItemsSort.valueOf, so it
        // must match a constant name exactly.
        intent.putExtra("sort", paras.getSort().toString());
        startActivityForResult(intent, 1242);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1242) {
            // 1243 is what SearchListActivity sets from its clear button. Any other result,
            // including a plain back press, closes this screen as well.
            if (resultCode == 1243) {
                mSearchLayout.setEditText("");
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBack() {
        finish();
    }
}

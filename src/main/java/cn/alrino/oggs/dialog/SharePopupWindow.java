/*
 * A full-screen popup that lists share targets in a grid, filled from the list passed in. The
 * ShareUtil that does the sharing is built by one of the two setters, from either a single content
 * model or a map of models. Tapping the background or the close button dismisses the popup.
 * Callers attach a grid item click listener to react to a chosen target.
 */
package cn.alrino.oggs.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.InviteFriendAdapter;
import cn.alrino.oggs.bean.ShareContentModel;
import cn.alrino.oggs.control.NoScrollGridView;
import cn.alrino.oggs.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharePopupWindow extends PopupWindow {
    /**
     * The constructor replaces this with the caller's list reference, and that list is what the
     * adapter receives.
     */
    private List<Object> data = new ArrayList<Object>();
    private Activity mActivity;
    public ShareContentModel mShareContentModel;
    private NoScrollGridView gv;
    private InviteFriendAdapter adapter;

    private ShareUtil mShareUtil;

    public SharePopupWindow(Activity activity, List<Object> data) {
        super(activity);
        this.mActivity = activity;
        // The data must be assigned before initView, because initView hands it to the adapter.
        this.data = data;
        initView(activity);
    }

    public ShareUtil getmShareUtil() {
        // This returns null until setShareContentModel or setShareContentModelMap has been called.
        return mShareUtil;
    }

    public void setShareContentModel(ShareContentModel mShareContentModel) {
        // Each call replaces any earlier ShareUtil. The last setter called wins.
        this.mShareUtil = new ShareUtil(mActivity, mShareContentModel);
    }

    public void setShareContentModelMap(Map<String, ShareContentModel> contentMap) {
        this.mShareUtil = new ShareUtil(mActivity, contentMap);

    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
        gv = (NoScrollGridView) rootView.findViewById(R.id.gridview);
        Button btn_close = (Button) rootView.findViewById(R.id.btn_close);
        // The grid has just been looked up, so the adapter can be attached before the layout
        // becomes the popup content.
        initAdapterDate();
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popupAnimation);
        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches that no child view consumes reach the root. Lifting the finger there
                // closes the popup, and every event is reported as handled.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }

    /**
     * 加载更新数据适配器
     */
    private void initAdapterDate() {
        // When called from the constructor the adapter is always null, so the first call creates
        // and attaches it. Later calls only invalidate the existing data.
        if (adapter == null) {
            adapter = new InviteFriendAdapter(mActivity, data);
            gv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Item clicks go straight to the grid. This works any time after construction because
        // initView sets the grid.
        gv.setOnItemClickListener(listener);
    }

}

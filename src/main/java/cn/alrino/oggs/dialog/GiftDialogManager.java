/*
 * Shared dialog for sending a gift. setGift and setBalance store the gift's details, and show
 * draws them, with minus and plus buttons that change the quantity and a greeting field. The send
 * button passes quantity, greeting, product id and unit price to the listener and leaves the
 * dialog open. Quantity lives in the count field, so it persists across shows until setGift resets
 * it.
 */
package cn.alrino.oggs.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 赠送礼物弹窗(单例)：礼物、单价、魅力值、我的果币，选择数量、写祝福语；
 * 确定后把数量、祝福语、礼物ID和单价交给 OnGiftSelectedListener，由调用方关闭
 */
public class GiftDialogManager {
    private static GiftDialogManager instance;
    private Dialog dialog;
    private OnGiftSelectedListener listener;
    private int balance;
    private String productId;
    private String propsName;
    private int price;
    private int charm;
    private String icon;
    private String memo;
    /**
     * The quantity shown and sent. It is never below 1, because setGift and the minus button both
     * floor it at 1.
     */
    private int count;

    public interface OnGiftSelectedListener {
        void onGiftSelected(int count, String memo, String productID, int unitPrice);
    }

    public static GiftDialogManager getInstance() {
        if (instance == null) {
            instance = new GiftDialogManager();
        }
        return instance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    /**
     * @param price  单价(果币)
     * @param single 单次赠送的数量，打开时的默认数量(至少 1)
     */
    public void setGift(String productId, String propsName, int price, int charm, String icon, int single,
                        String memo) {
        this.productId = productId;
        this.propsName = propsName;
        this.price = price;
        this.charm = charm;
        this.icon = icon;
        this.memo = memo;
        // A single of 0 or a negative value still gives a starting quantity of 1.
        this.count = Math.max(1, single);
    }

    public void setOnGiftSelectedListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        // Closes the previous dialog first, so only one exists at a time.
        dismiss();
        dialog = new Dialog(activity, R.style.common_dialog);
        dialog.setContentView(R.layout.dialog_send_gift);
        ImageLoader.getInstance().displayImage(icon, (ImageView) dialog.findViewById(R.id.iv_icon),
                MainApplication.getInstance().getImageOptions());
        ((TextView) dialog.findViewById(R.id.tv_name)).setText(propsName);
        ((TextView) dialog.findViewById(R.id.tv_price)).setText(price + "果币  魅力值+" + charm);
        ((TextView) dialog.findViewById(R.id.tv_balance)).setText("我的果币：" + balance);
        // The greeting starts as memo, and what the user types is read only when send is tapped.
        final EditText et_memo = (EditText) dialog.findViewById(R.id.et_memo);
        et_memo.setText(memo);
        final TextView tv_count = (TextView) dialog.findViewById(R.id.tv_count);
        tv_count.setText(String.valueOf(count));
        dialog.findViewById(R.id.tv_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity cannot drop below 1; the plus button below has no upper limit.
                count = Math.max(1, count - 1);
                tv_count.setText(String.valueOf(count));
            }
        });
        dialog.findViewById(R.id.tv_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                tv_count.setText(String.valueOf(count));
            }
        });
        dialog.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, send does nothing. The total cost, count times price, is
                // left to the listener.
                if (listener != null) {
                    listener.onGiftSelected(count, et_memo.getText().toString(), productId, price);
                }
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

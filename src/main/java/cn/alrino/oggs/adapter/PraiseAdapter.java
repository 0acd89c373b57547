/*
 * Lists the users who praised a post, one PraiseModel per row, each with a rounded avatar, a name
 * and up to two labels. Which name and labels appear depends on the row's user type and on the
 * static UpLoadService.dynamicType.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.bean.PraiseModel;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.service.UpLoadService;
import cn.alrino.oggs.util.ImageUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class PraiseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PraiseModel> data;
	private Context context;

	public PraiseAdapter(Context context, List<PraiseModel> data) {
		inflater = LayoutInflater.from(context);
		this.context=context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_praise, null);
		}
			
			ImageView mImageView = ViewHolder.get(convertView,R.id.iv_user_ico);
			// Avatars are drawn rounded with radius 100 and fall back to the small_famale drawable
			// when the URL is empty.
			DisplayImageOptions options2 = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.showImageForEmptyUri(R.drawable.small_famale)
					.cacheOnDisc(true)
					.displayer(new RoundedBitmapDisplayer(100)).build();
			ImageUtils.mImageLoader.displayImage(data.get(position).getHeadUrl(), mImageView,
					options2);
			TextView txtPName = ViewHolder.get(convertView,R.id.txt_p_name);
			// dynamicType "1" shows the class name; any other value shows the nickname.
			if(UpLoadService.dynamicType.equals("1")){
				txtPName.setText(data.get(position).getNameClass());
			}else{
				txtPName.setText(data.get(position).getNickname());
			}
			
			TextView txtPTag = ViewHolder.get(convertView,R.id.txt_p_tag);
			// User types "1" and "3" set a fixed label but hide it, and "2" shows the row's tags.
			// Any other type keeps whatever the recycled view last held.
			if(data.get(position).getUserType().equals("1")){
				txtPTag.setText("家长");
				txtPTag.setVisibility(View.GONE);
			}else if(data.get(position).getUserType().equals("2")){
				txtPTag.setText(data.get(position).getTags());
				txtPTag.setVisibility(View.VISIBLE);
	
			}else if(data.get(position).getUserType().equals("3")){
				txtPTag.setText("学生");
				txtPTag.setVisibility(View.GONE);
			}
			
			TextView txtITag = ViewHolder.get(convertView,R.id.is_classteacher);
			// The class-teacher badge needs user type "2" and identity "1".
			if(data.get(position).getUserType().equals("2")&&"1".equals(data.get(position).getIdentity())){
				txtITag.setVisibility(View.VISIBLE);
			}else{
				txtITag.setVisibility(View.GONE);
			}
			
			// This runs last, so dynamicType "2" hides both labels whatever the user type set
			// above.
			if(UpLoadService.dynamicType.equals("2")){
				txtPTag.setVisibility(View.GONE);
				txtITag.setVisibility(View.GONE);
			}

		return convertView;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns a boxed 0 rather than a PraiseModel, though getCount is 0
		// in that case.
		return data == null ? 0 : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}

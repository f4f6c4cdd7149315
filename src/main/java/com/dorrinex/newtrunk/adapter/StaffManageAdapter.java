/*
 * Binds a list of staff records to rows of a list, reusing each inflated row through a ViewHolder
 * kept as the view tag. The int flag given to the constructor or setData picks a display mode.
 * With 10, each row shows a select or selected label chosen from the record's select type. With
 * 11, it shows an agree layout whose icon reflects the select type. Otherwise, the phone icon is
 * shown except on the row whose username matches the logged-in user. Clicks are only forwarded:
 * the phone icon sends the row's username to OnChooseTypeListener, and the agree layout sends the
 * position and the opposite select type to OnSelectListener.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.StaffListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.GlideHelper;

import java.util.ArrayList;

public class StaffManageAdapter extends BaseAdapter{
    /**
     * Holds the caller's list by reference. Click handlers read it when the click happens, so
     * after setData a click reports the new list's record at that position.
     */
    private ArrayList<StaffListInfo.RecordsBean> mArrayList;
    private final Context mContext;
    OnSelectListener selectListener;
    OnChooseTypeListener chooseTypeListener;
    /**
     * Display mode. The first visibility block branches on 0, 10 and any other value. The second
     * block branches on 10, 11 and any other value.
     */
    private int flag = 0;

    public interface OnSelectListener{
        /**
         * selectType is the value the caller should store: 1 when the row's current select type is
         * 0, and 0 otherwise.
         */
        void OnSelectListener(int position,int selectType);
    }
    public interface OnChooseTypeListener{
        void OnChooseTypeListener(String phone);
    }

    public StaffManageAdapter(Context context, ArrayList<StaffListInfo.RecordsBean> arrayList,int flag) {
        mContext = context;
        this.mArrayList = arrayList;
        this.flag = flag;
    }

    /**
     * Swaps the list and the mode, then calls notifyDataSetChanged so visible rows are bound again
     * with the new values.
     */
    public void setData(ArrayList<StaffListInfo.RecordsBean> arrayList,int flag){
        this.mArrayList = arrayList;
        this.flag = flag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // mArrayList must not be null, because size() is called on it directly.
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so each view property set below is set on every path. Otherwise a
        // reused row would keep the previous row's text or visibility.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_staff_manage_layout,parent,false);
            holder = new ViewHolder();
            holder.itemText = convertView.findViewById(R.id.name_text);
            holder.phoneImg = convertView.findViewById(R.id.phone_img);
            holder.lineView = convertView.findViewById(R.id.line_view);
            holder.itemPhoneTxt = convertView.findViewById(R.id.phone_text);
            holder.topLine = convertView.findViewById(R.id.top_line);
            holder.headImage = convertView.findViewById(R.id.head_img);
            holder.benrenImg = convertView.findViewById(R.id.benren_img);
            holder.tayLayout = convertView.findViewById(R.id.tag_layout);
            holder.tagTxt = convertView.findViewById(R.id.tag_text);
            holder.selectTxt = convertView.findViewById(R.id.select_txt);
            holder.selectedTxt = convertView.findViewById(R.id.selected_txt);
            holder.agreeIcon = convertView.findViewById(R.id.agree_icon);
            holder.agreeLayout = convertView.findViewById(R.id.agree_layout);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Empty or null names become empty text, so a recycled row does not keep the earlier row's
        // name.
        if(!TextUtils.isEmpty(mArrayList.get(position).getRealname())){
           holder.itemText.setText(mArrayList.get(position).getRealname());
        } else {
           holder.itemText.setText("");
        }
        if(!TextUtils.isEmpty(mArrayList.get(position).getUsername())){
            holder.itemPhoneTxt.setText(mArrayList.get(position).getUsername());
        } else {
            holder.itemPhoneTxt.setText("");
        }
        // A new listener is attached on each bind, capturing this position and replacing the one
        // left by the row's previous use. It is called without a null check, so
        // setOnChooseTypeListener must be called before rows can be clicked.
        holder.phoneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTypeListener.OnChooseTypeListener(mArrayList.get(position).getUsername());
            }
        });
 
        // Marks the logged-in user's row with the benren image and hides its tag layout and phone
        // icon. In modes 0 and 10 only position 0 is compared; in other modes every row is
        // compared. getUsername must be non-null for equals. The tag layout and phone visibility
        // set here are overwritten by the note and mode blocks below, so only the benren image
        // result lasts.
        if(flag == 0){
                   if(position == 0){
                       if(mArrayList.get(position).getUsername().equals(LoginManager.getUserInfo().getUsername())){
                           holder.tayLayout.setVisibility(View.GONE);
                           holder.benrenImg.setVisibility(View.VISIBLE);
                           holder.phoneImg.setVisibility(View.GONE);
                       } else {
                           holder.tayLayout.setVisibility(View.VISIBLE);
                           holder.benrenImg.setVisibility(View.GONE);
                           holder.phoneImg.setVisibility(View.VISIBLE);
                       }
                   } else{
                       holder.tayLayout.setVisibility(View.VISIBLE);
                       holder.benrenImg.setVisibility(View.GONE);
                       holder.phoneImg.setVisibility(View.VISIBLE);
                   }
        } else if(flag == 10){
                   if(position == 0){
                       if(mArrayList.get(position).getUsername().equals(LoginManager.getUserInfo().getUsername())){
                           holder.tayLayout.setVisibility(View.GONE);
                           holder.benrenImg.setVisibility(View.VISIBLE);
                           holder.phoneImg.setVisibility(View.GONE);
                       } else{
                           holder.tayLayout.setVisibility(View.VISIBLE);
                           holder.benrenImg.setVisibility(View.GONE);
                           holder.phoneImg.setVisibility(View.VISIBLE);
                       }
                   } else {
                       holder.tayLayout.setVisibility(View.VISIBLE);
                       holder.benrenImg.setVisibility(View.GONE);
                       holder.phoneImg.setVisibility(View.VISIBLE);
                   }
        } else{
                   if(position == 0){
                       if(mArrayList.get(position).getUsername().equals(LoginManager.getUserInfo().getUsername())){
                           holder.tayLayout.setVisibility(View.GONE);
                           holder.benrenImg.setVisibility(View.VISIBLE);
                           holder.phoneImg.setVisibility(View.GONE);
                       } else{
                           holder.tayLayout.setVisibility(View.VISIBLE);
                           holder.benrenImg.setVisibility(View.GONE);
                           holder.phoneImg.setVisibility(View.VISIBLE);
                       }

                   } else {
                       if(mArrayList.get(position).getUsername().equals(LoginManager.getUserInfo().getUsername())){
                           holder.tayLayout.setVisibility(View.GONE);
                           holder.benrenImg.setVisibility(View.VISIBLE);
                           holder.phoneImg.setVisibility(View.GONE);
                       } else {
                           holder.tayLayout.setVisibility(View.VISIBLE);
                           holder.benrenImg.setVisibility(View.GONE);
                           holder.phoneImg.setVisibility(View.VISIBLE);
                       }
                   }
        }
     if(position == 0){
          holder.topLine.setVisibility(View.GONE);
     } else {
         holder.topLine.setVisibility(View.GONE);
     }
     // Settles the tag layout from the record alone: it is shown with the note text when the note
     // is non-empty and hidden otherwise.
     if(!TextUtils.isEmpty(mArrayList.get(position).getNote())){
         holder.tayLayout.setVisibility(View.VISIBLE);
         holder.tagTxt.setText(mArrayList.get(position).getNote());
     } else {
         holder.tayLayout.setVisibility(View.GONE);
     }

     // Example: in mode 10, select type 0 shows the select label and any other value shows the
     // selected label. In mode 11, 0 uses the login_agree icon and any other value uses
     // agree_select_icon. The phone icon and one of the two controls stay hidden in both modes.
     if(flag == 10){
         if(mArrayList.get(position).getSelectType() == 0){
             holder.selectTxt.setVisibility(View.VISIBLE);
             holder.selectedTxt.setVisibility(View.GONE);
             holder.phoneImg.setVisibility(View.GONE);
             holder.agreeLayout.setVisibility(View.GONE);
         } else {
             holder.selectTxt.setVisibility(View.GONE);
             holder.selectedTxt.setVisibility(View.VISIBLE);
             holder.phoneImg.setVisibility(View.GONE);
             holder.agreeLayout.setVisibility(View.GONE);
         }
     } else if(flag == 11){
         if(mArrayList.get(position).getSelectType() == 0){
             holder.selectTxt.setVisibility(View.GONE);
             holder.selectedTxt.setVisibility(View.GONE);
             holder.phoneImg.setVisibility(View.GONE);
             holder.agreeLayout.setVisibility(View.VISIBLE);
             holder.agreeIcon.setImageResource(R.mipmap.login_agree);
         }else{
             holder.selectTxt.setVisibility(View.GONE);
             holder.selectedTxt.setVisibility(View.GONE);
             holder.phoneImg.setVisibility(View.GONE);
             holder.agreeLayout.setVisibility(View.VISIBLE);
             holder.agreeIcon.setImageResource(R.mipmap.agree_select_icon);
         }
     } else {
         holder.selectTxt.setVisibility(View.GONE);
         holder.selectedTxt.setVisibility(View.GONE);
         // In any other mode, the phone icon is hidden only on the row whose username equals the
         // logged-in user's.
         if(mArrayList.get(position).getUsername().equals(LoginManager.getUserInfo().getUsername())){
             holder.phoneImg.setVisibility(View.GONE);
         } else {
             holder.phoneImg.setVisibility(View.VISIBLE);
         }

         holder.agreeLayout.setVisibility(View.GONE);
     }

     // The head image is loaded on every bind, so a recycled row's image view gets the current
     // record's picture.
     GlideHelper.getInstance().LoadAgentCircleImage(mContext, mArrayList.get(position).getHeadImg(),holder.headImage);

     // Toggles by reporting the opposite value: select type 0 reports 1, and any other value
     // reports 0. The record itself is not changed here, so the caller must update it and refresh
     // the list. A null listener makes the click do nothing.
     holder.agreeLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             if(mArrayList.get(position).getSelectType() == 0){
                 if(selectListener != null){
                     selectListener.OnSelectListener(position,1);
                 }
             } else {
                 if(selectListener != null){
                     selectListener.OnSelectListener(position,0);
                 }
             }
         }
     });

        return convertView;
    }

    /**
     * Views looked up once at inflation and reused on later binds of the same row.
     */
    class ViewHolder{
        private TextView itemText;
        private ImageView phoneImg;
        private ImageView lineView;
        private TextView itemPhoneTxt;
        private ImageView topLine;
        private ImageView headImage;
        private ImageView benrenImg;
        private LinearLayout tayLayout;
        private TextView tagTxt;
        private TextView selectTxt;
        private TextView selectedTxt;
        private ImageView agreeIcon;
        private LinearLayout agreeLayout;
    }

    public void setOnSelectListener(OnSelectListener listener){
        this.selectListener = listener;
    }

    public void setOnChooseTypeListener(OnChooseTypeListener listener){
        this.chooseTypeListener = listener;
    }
}

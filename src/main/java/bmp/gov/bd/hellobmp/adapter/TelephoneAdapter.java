/*
 * Shows a list of directory entries in a RecyclerView and turns each row's phone button into a
 * direct call. The adapter inflates phone_list rows, and the holder keeps references to their
 * views. Binding copies an entry's title, bn_title and phone into the row and wires the button to
 * dial that entry's number. The list is stored by reference rather than copied, so after changing
 * it the caller must call the adapter's notify methods for rows to update.
 */
package bmp.gov.bd.hellobmp.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import bmp.gov.bd.hellobmp.R;
import bmp.gov.bd.hellobmp.model.TelephoneListHelper;

import java.util.List;

public class TelephoneAdapter extends RecyclerView.Adapter<TelephoneAdapter.TelephoneViewHolder> {

    private List<TelephoneListHelper> telephoneListHelpers;
    private Activity activity;

    /**
     * The activity is used to inflate rows, as the context for the permission check and request,
     * and to start the call.
     */
    public TelephoneAdapter(Activity activity, List<TelephoneListHelper> telephoneListHelpers) {
        this.telephoneListHelpers = telephoneListHelpers;
        this.activity = activity;
    }

    public class TelephoneViewHolder extends RecyclerView.ViewHolder{
        public TextView txtTitle, txtBnTitle, txtPhone, txtBnPhone;
        public Button btn_message, btn_text_phone;
        public CoordinatorLayout phoneListCoordinatorLayout;

        public TelephoneViewHolder(View itemView) {
            super(itemView);
            txtTitle =  itemView.findViewById(R.id.txt_designation_title);
            txtBnTitle =  itemView.findViewById(R.id.txt_designation_bn_title);
            txtPhone =  itemView.findViewById(R.id.txt_phone);
            btn_text_phone =  itemView.findViewById(R.id.btn_phone_icon);
            phoneListCoordinatorLayout =  itemView.findViewById(R.id.phone_list_coordinator_layout);
        }
    }

    @Override
    public TelephoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.phone_list, parent, false);
        return new TelephoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TelephoneViewHolder holder, int position) {
        // The entry is final so the click listener, which is made anew on every bind, dials the
        // entry now shown in this row; a recycled holder gets a fresh listener when it is rebound.
        final TelephoneListHelper telephoneListHelper = telephoneListHelpers.get(position);
        holder.txtTitle.setText(telephoneListHelper.getTitle());
        holder.txtBnTitle.setText(telephoneListHelper.getBn_title());
        holder.txtPhone.setText(telephoneListHelper.getPhone());
        holder.btn_text_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CALL_PHONE the tap only asks for it, with request code 1, and no call is
                // placed; the user must tap again once the permission is granted. ACTION_CALL
                // dials at once instead of opening the dialer, which is why the permission is
                // needed.
                if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE},1);
                }
                else {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The number is placed in a tel: URI exactly as stored; for example, phone
                    // "999" gives tel:999.
                    callIntent.setData(Uri.parse("tel:" + telephoneListHelper.getPhone()));
                    activity.startActivity(callIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return telephoneListHelpers.size();
    }
}

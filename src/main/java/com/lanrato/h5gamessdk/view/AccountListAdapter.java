/*
 * Feeds a list view with one row per saved account, showing the account's name and a delete icon.
 * The constructor stores the caller's list itself, not a copy, so rows stay in step with whatever
 * the caller changes. Deletion goes through the Callback: delete(position) removes the entry from
 * that shared list, and then the adapter checks for emptiness and redraws. Rows are recycled
 * through convertView.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.model.Account;
import com.branefen.baselibs.utils.ResourceMan;

import java.util.List;

/**
 * Rows of the saved accounts list; the list is shared with the caller, who removes the deleted
 * account from it in Callback.delete.
 */
public class AccountListAdapter extends BaseAdapter {

    private Context context;
    private List<Account> accounts;
    private Callback callback;

    public AccountListAdapter(Context context, List<Account> accounts, Callback callback) {
        this.context = context;
        this.accounts = accounts;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift down when an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled row is offered; the two view lookups still run on every
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceMan.getLayoutId(context,
                    SDKAppManager.getInstance().getResName("SDK_ITEM_ACCOUNT_LIST")), parent, false);
        }
        TextView tv_account_name = (TextView) convertView.findViewById(ResourceMan.getResourceId(context, "tv_account_name"));
        ImageView iv_account_delete = (ImageView) convertView.findViewById(ResourceMan.getResourceId(context, "iv_account_delete"));
        tv_account_name.setText(accounts.get(position).getName());
        // A new listener is set on every bind, so a recycled row always deletes its current
        // position, not the one it showed before.
        iv_account_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.delete(position);
                // Checked after delete because the callback shrinks the shared list: deleting the
                // only account leaves size 0, so empty() runs before the redraw.
                if (accounts.isEmpty()) {
                    callback.empty();
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public interface Callback {
        void delete(int position);

        void empty();
    }
}

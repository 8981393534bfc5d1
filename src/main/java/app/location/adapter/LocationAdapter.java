/*
 * Displays a list of VPNBean servers as RecyclerView rows and reports taps back to the caller.
 * onCreateViewHolder inflates a row and ViewHolder looks up its views once. onBindViewHolder then
 * fills the row from the bean: place name, colour-coded latency, country flag and a
 * chosen/unchosen check icon. Each tap goes through dispatchItemClick to whatever
 * OnItemClickListener is set at that moment, along with the row's position.
 */
package app.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrezo.dayzw.aivpn.R;
import com.solrezo.dayzw.aivpn.ai_base.response.VPNBean;

import java.util.List;

import app.vpn.AppContext;
import app.vpn.OnItemClickListener;
import app.vpn.VpnManager;

public class LocationAdapter
        extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {

    /**
     * Stored as passed rather than copied, so the caller's later edits show here. Those edits
     * still need the adapter's notify calls before rows redraw.
     */
    public final List<VPNBean> items;

    public final LayoutInflater inflater;

    public final Context context;

    public LocationAdapter(Context context, List<VPNBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Null means taps are ignored. It is read when a tap happens, so setting it after rows are
     * bound still takes effect.
     */
    public OnItemClickListener listener = null;

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void dispatchItemClick(int position, View v) {
        if (listener != null) {
            listener.onItemClick(v, position);
        }
    }

    @Override
    public LocationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view =
                inflater.inflate(R.layout.item_location_view_ai, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationAdapter.ViewHolder holder, int position) {
        holder.bind(items.get(position));
        // Set again on every bind, which replaces the previous listener. The lambda keeps the
        // position this row was bound at.
        holder.layout.setOnClickListener(
                v -> dispatchItemClick(position, v)

        );
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final RelativeLayout layout;
        public final TextView countryText;
        public final TextView delayText;
        public final ImageView selectedIcon;
        public final ImageView flagView;

        public ViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.item_location_layout);
            flagView = itemView.findViewById(R.id.item_location_country_flag_view);
            countryText = itemView.findViewById(R.id.item_text_country);
            selectedIcon = itemView.findViewById(R.id.item_image_select);
            delayText = itemView.findViewById(R.id.item_text_delay);
        }

        public void bind(VPNBean data) {
            // Country and city are joined with one space, for example "Japan Tokyo".
            countryText.setText(data.getCountry() + " " + data.getCity());
            // Latency color: green up to 200, yellow up to 500, red above
            if (data.getDelay() <= 200.0F) {
                // Colours come from AppContext's context, not the row's context. For example, a
                // delay of exactly 200 is green, 350 is yellow and 500.5 is red.
                delayText.setTextColor(AppContext.getContext().getColor(R.color.green));
            } else if (data.getDelay() > 200.0F && data.getDelay() <= 500.0F) {
                delayText.setTextColor(AppContext.getContext().getColor(R.color.yellow));
            } else {
                delayText.setTextColor(AppContext.getContext().getColor(R.color.red));
            }
            // Set visible on every bind, so a recycled row that had the latency hidden shows it
            // again.
            delayText.setVisibility(View.VISIBLE);
            delayText.setText(data.getDelayString());


            int flag = VpnManager.getInstance().getCountryFlag(data.getCountry());
            // If no positive resource id comes back, the flag view is cleared, so a recycled row
            // shows no other country's flag.
            if (flag > 0) {
                flagView.setImageResource(flag);
            } else {
                flagView.setImageDrawable(null);
            }

            // Both branches set an icon, so a recycled row never keeps the previous server's check
            // state.
            if (data.isChosen()) {
                selectedIcon.setImageResource(R.mipmap.ap_ic_server_check);
            } else {
                selectedIcon.setImageResource(R.mipmap.ap_ic_server_check_un);
            }
        }
    }
}

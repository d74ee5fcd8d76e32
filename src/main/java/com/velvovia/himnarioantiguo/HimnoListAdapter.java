/*
 * Shows a list of hymns as RecyclerView rows with title and number, and opens a slide viewer when
 * a row is tapped. A tap reads the hymn's JSON asset, copies the slides and notes from the listed
 * hymn onto the parsed object, and picks a text or image viewer from the default hymnal type
 * setting. When images for that type are not downloaded and there is no Wi-Fi but mobile data is
 * on, a confirm dialog is shown with the adapter as callback. OnDialogContinue then receives the
 * row position and type and opens the image viewer. Clicks also reset and set shared fields in
 * GlobalVars.
 */
package com.velvovia.himnarioantiguo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvovia.advenzutils.ICallBacks;
import com.velvovia.advenzutils.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Map;

import org.velvovia.himnarioutilities.CommonHimnarioSettings;

/**
 * Implements ICallBacks so each ViewHolder can hand this adapter to the confirm dialog; only
 * OnDialogContinue has a body.
 */
class HimnoListAdapter extends RecyclerView.Adapter<HimnoListAdapter.ViewHolder> implements ICallBacks {
    /**
     * The same list reference is shared with every ViewHolder, and positions sent through the
     * dialog index into it.
     */
    private final ArrayList<Himno> HimnosList;
    /**
     * Held as an Activity so the dialog callback, which has no view, can load assets and start the
     * viewer.
     */
    private final Activity context;
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.himno_item, parent, false);
        // Each holder gets the list, the activity and this adapter, so its click handler can send
        // the dialog result back here.
        return new ViewHolder(view, HimnosList,context,this);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtTituloHimno.setText(HimnosList.get(position).getTituloHimnoAlone());
        String numHymn = HimnosList.get(position).getNumeroHimno();
        holder.txtNumeroHimno.setText(numHymn);
    }
    /**
     * Stores the given list reference; the adapter keeps no copy of it.
     */
    HimnoListAdapter(Activity context, ArrayList<Himno> listaHimnos) {
        this.context = context;
        this.HimnosList = listaHimnos;
    }
    @Override
    public int getItemCount() {
        return HimnosList.size();
    }

    @Override
    public void OnDialogContinue(String ModalName, ArrayList<String> Args) {
        if (Args!=null)
        {
            // An empty list or a last element of "Cancelled" ends the call, so a one-element
            // ["Cancelled"] opens nothing.
            if (Args.size() == 0 || Args.get(Args.size() - 1) .equals("Cancelled"))
                return;
        }

        // Must match the modal name the ViewHolder passes to showConfirmDialog.
        if (!ModalName.equals("HimnoMobilConnection"))
            return;
        Himno tmpHym = HimnosList.get(Integer.parseInt(Args.get(0)));
        String viewTypevar = "AlternateImgs";
        // With only a position given, the type falls back to "AlternateImgs".
        if (Args.size() >= 2)
            viewTypevar = Args.get(1);
        Himno objHim = new Himno();
        //obtener Json de Himno
        Utilities utilities = Utilities.getInstance(context);
        // The asset path comes from the hymn number; number "12" reads "himnos/12.json".
        String jsonDataAsset = utilities.getJsonStringFromAsset("himnos/" + tmpHym.getNumeroHimno() + ".json");
        JsonObject jObject = JsonParser.parseString(jsonDataAsset).getAsJsonObject();
        // Each top-level value is parsed into a Himno, so the last entry wins. Slides and notes
        // are always taken from the listed hymn. An empty object leaves objHim as a fresh Himno.
        for (Map.Entry<String, JsonElement> entryHim : jObject.entrySet()) {
            Gson googleJson = new Gson();
            objHim = googleJson.fromJson(entryHim.getValue(), Himno.class);
            objHim.setSlides(tmpHym.getSlides());
            objHim.setNotes(tmpHym.getNotes());
        }
        Intent i = new Intent(context, HimnoImageSlideViewActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        //call HimnoImageSlideViewActivity passing And Type
        i.putExtra("Type", viewTypevar);
        // Passing the Himno as an extra requires it to be Serializable or Parcelable.
        i.putExtra("HimPassed", objHim);
        i.putExtra("calling", true);
        context.startActivity(i);
    }

    /**
     * Empty bodies that satisfy ICallBacks; this adapter reacts to no other events.
     */
    @Override
    public void OnMediaConsultCompleted(String UrlMedia) {

    }

    @Override
    public void OnElementSelected(Integer pos) {

    }

    @Override
    public void OnElementUnselected(Integer pos) {

    }

    @Override
    public void OnJsonDownloadCompleted(String JsonID, String JsonContent) {

    }

    /**
     * Static holder that keeps its own reference to the adapter's list and to the callback given
     * at creation.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTituloHimno, txtNumeroHimno;
        private final ArrayList<Himno> HimnsList;
        /**
         * Used for the download and network checks, the dialog and the invalid-hymn toast.
         */
        Context cntx;

        ViewHolder(View view, ArrayList<Himno> listaHimnos, Context ctx, ICallBacks callBack) {
            super(view);
            HimnsList = listaHimnos;
            txtTituloHimno = view.findViewById(R.id.txtTituloHimno);
            txtNumeroHimno = view.findViewById(R.id.txtNumero);
            cntx = ctx;
            // Set once when the holder is created. The position is read at click time, so a
            // recycled holder opens the hymn it currently shows.
            view.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View view) {
                            // Both globals are cleared on every tap, even when the position turns
                            // out to be invalid.
                            GlobalVars.hymIdxNavigated=-1;
                            GlobalVars.viewType="";
                            // getLayoutPosition returns -1 (NO_POSITION) when the holder is not
                            // laid out, so that case and any stale index past the list end fall to
                            // the invalid-hymn toast.
                            if (getLayoutPosition()>=0 && getLayoutPosition()<HimnsList.size()) {
                                Himno tmpHym = HimnsList.get(getLayoutPosition());
                                Himno objHim = new Himno();
                                //obtener Json de Himno
                                Utilities utilities = Utilities.getInstance(view.getContext());
                                String jsonDataAsset = utilities.getJsonStringFromAsset("himnos/" + tmpHym.getNumeroHimno() + ".json");
                                JsonObject jObject = JsonParser.parseString(jsonDataAsset).getAsJsonObject();
                                for (Map.Entry<String, JsonElement> entryHim : jObject.entrySet()) {
                                    Gson googleJson = new Gson();
                                    objHim = googleJson.fromJson(entryHim.getValue(), Himno.class);
                                    objHim.setSlides(tmpHym.getSlides());
                                    objHim.setNotes(tmpHym.getNotes());
                                }

                                // Recorded only for valid taps.
                                GlobalVars.lastClickedPosition = getLayoutPosition();
                                // "MickeCastImgs" goes straight to the text viewer without any
                                // download or network check.
                                if(CommonHimnarioSettings.getInstance(view.getContext()).getDefaultHimnarioType().equals("MickeCastImgs"))
                                {
                                    Intent i = new Intent(view.getContext(), HimnoTextSlideViewActivity.class);
                                    i.putExtra("HimPassed", objHim);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP  );
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY   );
                                    view.getContext().startActivity(i);
                                }
                                else if(CommonHimnarioSettings.getInstance(view.getContext()).getDefaultHimnarioType().equals("AlternateImgs") || CommonHimnarioSettings.getInstance(view.getContext()).getDefaultHimnarioType().equals("NotesImgs") ) {
                                    if (!objHim.isDownloaded(cntx, CommonHimnarioSettings.getInstance(view.getContext()).getDefaultHimnarioType())
                                            && !Utilities.getInstance(cntx).IsWifiConnected()) {
                                        if (Utilities.getInstance(cntx).IsMobileConnected()) {
                                            //gestar himno porque no esta descargado
                                            ArrayList<String> args = new ArrayList<>();
                                            // Position first, then type: OnDialogContinue reads
                                            // them in this order.
                                            args.add(Integer.toString(getLayoutPosition()));
                                            args.add(CommonHimnarioSettings.getInstance(view.getContext()).getDefaultHimnarioType() );
                                            // Passing callBack routes the user's answer to the
                                            // adapter's OnDialogContinue under the name
                                            // "HimnoMobilConnection".
                                            Utilities.getInstance(cntx, callBack).showConfirmDialog(cntx.getString(R.string.mobile_connection_title), cntx.getString(R.string.hymn_not_downloaded_confirm_msg), "HimnoMobilConnection", cntx, args);
                                        } else {
                                            //sin descargar himnos, sin wifi, sin conexión móvil
                                            Utilities.showToast(ctx,R.string.no_mobile_conn_hym_download,Toast.LENGTH_LONG);
                                            // With no network at all, both toasts are shown and
                                            // the hymn is then opened in the text viewer instead.
                                            Utilities.showToast(ctx,R.string.default_hymn_redirect_noNet,Toast.LENGTH_LONG);
                                            //redireccionar a visualizador normal
                                            Intent intent = new Intent(view.getContext(), HimnoTextSlideViewActivity.class);
                                            intent.putExtra("HimPassed", objHim);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP  );
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY   );
                                            view.getContext().startActivity(intent);
                                        }
                                    } else {
                                        Intent i = new Intent(view.getContext(), HimnoImageSlideViewActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        //call HimnoImageSlideViewActivity passing And Type
                                        i.putExtra("Type",CommonHimnarioSettings.getInstance(view.getContext()).getDefaultHimnarioType());
                                        i.putExtra("HimPassed", objHim);
                                        i.putExtra("calling",true);
                                        view.getContext().startActivity(i);
                                    }
                                }
                            }
                            else
                            {
                                Utilities.showToast(cntx, R.string.invalid_hymn, Toast.LENGTH_LONG);
                            }

                        }
                    }
            );

        }
    }
}

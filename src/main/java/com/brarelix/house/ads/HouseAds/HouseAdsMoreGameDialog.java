/*
 * Shows a dialog that lists up to five promoted apps taken from
 * InitCustomAds.getNativeCustomList(). showAd fetches the list and acts only when it is non-null
 * and non-empty: it calls setUp to inflate the layout, fill one row per entry and build the
 * AlertDialog, then shows it. Each row's button sends an analytics click event, opens the entry's
 * link either as a web address or as a store listing, and reports onApplicationLeft to the
 * listener given to setAdListener. The list field is shared by showAd, setUp and every click
 * handler.
 */
package com.brarelix.house.ads.HouseAds;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.brarelix.house.R;
import com.brarelix.house.ads.Analistic.Stuff;
import com.brarelix.house.ads.Analistic.YandexAnalistic;
import com.brarelix.house.ads.listener.AdListener;
import com.brarelix.house.ads.model.NativeCustom;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HouseAdsMoreGameDialog {
    /**
     * Used for the dialog builder, the layout inflation and every startActivity call in the click
     * handlers.
     */
    private final Context mCompatActivity;
    /**
     * May stay null; every call site checks it before calling onApplicationLeft.
     */
    private AdListener mAdListener;
    /**
     * Created anew by each setUp call; the close button and showAd both use whatever instance is
     * stored here at that moment.
     */
    private AlertDialog dialog;
    /**
     * Holds the entries behind the current dialog. It is replaced on each showAd, and the click
     * handlers read it when a button is pressed rather than when the row is filled.
     */
    private List<NativeCustom> listItemCeCustom = new ArrayList<>();
    /**
     * Corner radius passed to CardView.setRadius, which takes pixels, so the visible rounding
     * varies with screen density.
     */
    private int cardCorner = 25;

    /**
     * Only stores the context; no view or dialog exists until showAd finds entries.
     */
    public HouseAdsMoreGameDialog(Context mCompatActivity) {
        this.mCompatActivity = mCompatActivity;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void showAd() {
        // Empties the list kept from the previous showAd before the field is pointed at the
        // freshly fetched one.
        if (listItemCeCustom != null) {
            listItemCeCustom.clear();
        }
        listItemCeCustom = InitCustomAds.getNativeCustomList();
        // A null or empty list means nothing is built, no event is sent and no dialog appears, not
        // even one built by an earlier call.
        if (listItemCeCustom!=null) {
            if (listItemCeCustom.size() > 0) {
                // setUp rebuilds the view and dialog each time, so every showAd with entries
                // creates a new AlertDialog and sends a create event before the show event.
                setUp();
                if (dialog != null) {
                    YandexAnalistic.SendEvent(Stuff.HouseAds,"MoreGameDialog","show");
                    dialog.show();
                }
            }
        }
    }

    /**
     * Inflates the layout, looks up the five fixed row slots, fills as many rows as the list has
     * entries, and stores the built dialog in the field only at the end. Precondition:
     * listItemCeCustom is non-null, which showAd checks before calling.
     */
    private void setUp() {
        // The create event is sent on every setUp, before any view work.
        YandexAnalistic.SendEvent(Stuff.HouseAds,"MoreGameDialog","create");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( mCompatActivity );

        View view = View.inflate(mCompatActivity, R.layout.house_dialog_moregame_layout, null);

        // Lookups are used without null checks, so the layout must define every id looked up in
        // this method.
        ImageView close = (ImageView) view.findViewById(R.id.button_close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Refers to the field, which is assigned at the end of setUp before this handler
                // can run.
                dialog.dismiss();
            }
        });

        CardView Razorcard = (CardView) view.findViewById(R.id.houseAds_card_view);
        Razorcard.setRadius(cardCorner);

        // Each of the five rows has an icon, title, description, button and holder found by
        // numbered ids; the first row's ids carry no number.
        ImageView ical = (ImageView) view.findViewById(R.id.houseAds_app_icon);
        ImageView ical2 = (ImageView) view.findViewById(R.id.houseAds_app_icon2);
        ImageView ical3 = (ImageView) view.findViewById(R.id.houseAds_app_icon3);
        ImageView ical4 = (ImageView) view.findViewById(R.id.houseAds_app_icon4);
        ImageView ical5 = (ImageView) view.findViewById(R.id.houseAds_app_icon5);

        TextView ititle = (TextView) view.findViewById(R.id.houseAds_title);
        TextView ititle2 = (TextView) view.findViewById(R.id.houseAds_title2);
        TextView ititle3 = (TextView) view.findViewById(R.id.houseAds_title3);
        TextView ititle4 = (TextView) view.findViewById(R.id.houseAds_title4);
        TextView ititle5 = (TextView) view.findViewById(R.id.houseAds_title5);

        TextView idesc = (TextView) view.findViewById(R.id.houseAds_description);
        TextView idesc2 = (TextView) view.findViewById(R.id.houseAds_description2);
        TextView idesc3 = (TextView) view.findViewById(R.id.houseAds_description3);
        TextView idesc4 = (TextView) view.findViewById(R.id.houseAds_description4);
        TextView idesc5 = (TextView) view.findViewById(R.id.houseAds_description5);

        final Button iswipin = (Button) view.findViewById(R.id.houseAds_cta);
        final Button iswipin2 = (Button) view.findViewById(R.id.houseAds_cta2);
        final Button iswipin3 = (Button) view.findViewById(R.id.houseAds_cta3);
        final Button iswipin4 = (Button) view.findViewById(R.id.houseAds_cta4);
        final Button iswipin5 = (Button) view.findViewById(R.id.houseAds_cta5);

        LinearLayout holder_item = (LinearLayout) view.findViewById(R.id.holder_item);
        LinearLayout holder_item2 = (LinearLayout) view.findViewById(R.id.holder_item2);
        LinearLayout holder_item3 = (LinearLayout) view.findViewById(R.id.holder_item3);
        LinearLayout holder_item4 = (LinearLayout) view.findViewById(R.id.holder_item4);
        LinearLayout holder_item5 = (LinearLayout) view.findViewById(R.id.holder_item5);

        // Row n, counting from zero, is filled only when the list has more than n entries. With
        // three entries, rows one to three get data and are made visible, while rows four and five
        // keep the visibility set in the layout and get no click handler. Entries past the fifth
        // are ignored.
        if (listItemCeCustom.size() > 0) {
            holder_item.setVisibility(View.VISIBLE);
            // Picasso loads the icon asynchronously into the ImageView, so the dialog can appear
            // before the image arrives.
            Picasso.get().load( listItemCeCustom.get(0).getImgUrl()).into(ical);
            ititle.setText( listItemCeCustom.get( 0 ).getTitle() );
            idesc.setText( listItemCeCustom.get( 0 ).getDesc() );
            iswipin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YandexAnalistic.SendEvent(Stuff.HouseAds,"MoreGameDialog","click");
                    // Reads entry 0 from the field at click time, so it reflects the list assigned
                    // by the latest showAd.
                    String mp = listItemCeCustom.get( 0 ).getCom();
                    // Values that start with http after trimming are opened as web addresses,
                    // using the untrimmed string; anything else is treated as an app id for the
                    // store.
                    if (mp.trim().startsWith( "http" )) {
                        mCompatActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                                Uri.parse( mp ) ) );
                        if (mAdListener!=null){
                            mAdListener.onApplicationLeft();
                        }
                    } else {
                        // First tries a market details URI built from the id. If no app handles
                        // it, startActivity throws ActivityNotFoundException and the catch opens
                        // the store's web details page for the same id. For an id of
                        // com.example.game, both URIs end in id=com.example.game.
                        try {
                            mCompatActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                                    Uri.parse( "market://details?id=" + mp ) ) );
                            if (mAdListener!=null){
                                mAdListener.onApplicationLeft();
                            }
                        } catch (ActivityNotFoundException anfe) {
                            // On this path the listener hears onApplicationLeft before the
                            // fallback activity starts, the reverse of the order on the other two
                            // paths.
                            if (mAdListener!=null){
                                mAdListener.onApplicationLeft();
                            }
                            mCompatActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                                    Uri.parse( "http://play.google.com/store/apps/details?id=" + mp ) ) );
                        }
                    }
                }
            } );

        }

        // Same filling and click logic as the first row, applied to entry 1 when there are at
        // least two entries.
        if (listItemCeCustom.size() > 1) {
            holder_item2.setVisibility(View.VISIBLE);
            Picasso.get().load( listItemCeCustom.get(1).getImgUrl()).into(ical2);
            ititle2.setText( listItemCeCustom.get( 1 ).getTitle() );
            idesc2.setText( listItemCeCustom.get( 1 ).getDesc() );
            iswipin2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YandexAnalistic.SendEvent(Stuff.HouseAds,"MoreGameDialog","click");
                    // Like the first handler, reads entry 1 at click time.
                    String mp = listItemCeCustom.get( 1 ).getCom();
                    if (mp.trim().startsWith( "http" )) {
                        mCompatActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                                Uri.parse( mp ) ) );
                        if (mAdListener!=null){
                            mAdListener.onApplicationLeft();
                        }
                    } else {
                        try {
                            mCompatActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                                    Uri.parse( "market://details?id=" + mp ) ) );
                            if (mAdListener!=null){
                                mAdListener.onApplicationLeft();
                            }
                        } catch (ActivityNotFoundException anfe) {
                            if (mAdListener!=null){
                                mAdListener.onApplicationLeft();
                            }
                            mCompatActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                                    Uri.parse( "http://play.google.com/store/apps/details?id=" + mp ) ) );
                        }
                    }
                }
            } );
        }

        // Third row, entry 2, filled only when there are at least three entries.
        if (listItemCeCustom.size() > 2) {
            holder_item3.setVisibility(View.VISIBLE);
            Picasso.get().load( listItemCeCustom.get(2).getImgUrl()).into(ical3);
            ititle3.setText( listItemCeCustom.get( 2 ).getTitle() );
            idesc3.setText( listItemCeCustom.get( 2 ).getDesc() );
            iswipin3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YandexAnalistic.SendEvent(Stuff.HouseAds,"MoreGameDialog","click");
                    // Reads entry 2 at click time, not when the row was filled.
                    String mp = listItemCeCustom.get( 2 ).getCom();
                    if (mp.trim().startsWith( "http" )) {
                        mCompatActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                                Uri.parse( mp ) ) );
                        if (mAdListener!=null){
                            mAdListener.onApplicationLeft();
                        }
                    } else {
                        try {
                            mCompatActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                                    Uri.parse( "market://details?id=" + mp ) ) );
                            if (mAdListener!=null){
                                mAdListener.onApplicationLeft();
                            }
                        } catch (ActivityNotFoundException anfe) {
                            if (mAdListener!=null){
                                mAdListener.onApplicationLeft();
                            }
                            mCompatActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                                    Uri.parse( "http://play.google.com/store/apps/details?id=" + mp ) ) );
                        }
                    }
                }
            } );
        }

        // Fourth row, entry 3, needs at least four entries.
        if (listItemCeCustom.size() > 3) {
            holder_item4.setVisibility(View.VISIBLE);
            Picasso.get().load( listItemCeCustom.get(3).getImgUrl()).into(ical4);
            ititle4.setText( listItemCeCustom.get( 3 ).getTitle() );
            idesc4.setText( listItemCeCustom.get( 3 ).getDesc() );
            iswipin4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YandexAnalistic.SendEvent(Stuff.HouseAds,"MoreGameDialog","click");
                    // Reads entry 3 at click time; the branching below matches the first row.
                    String mp = listItemCeCustom.get( 3 ).getCom();
                    if (mp.trim().startsWith( "http" )) {
                        mCompatActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                                Uri.parse( mp ) ) );
                        if (mAdListener!=null){
                            mAdListener.onApplicationLeft();
                        }
                    } else {
                        try {
                            mCompatActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                                    Uri.parse( "market://details?id=" + mp ) ) );
                            if (mAdListener!=null){
                                mAdListener.onApplicationLeft();
                            }
                        } catch (ActivityNotFoundException anfe) {
                            if (mAdListener!=null){
                                mAdListener.onApplicationLeft();
                            }
                            mCompatActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                                    Uri.parse( "http://play.google.com/store/apps/details?id=" + mp ) ) );
                        }
                    }
                }
            } );
        }

        // Fifth and last row, entry 4; no code fills any index beyond this one.
        if (listItemCeCustom.size() > 4) {
            holder_item5.setVisibility(View.VISIBLE);
            Picasso.get().load( listItemCeCustom.get(4).getImgUrl()).into(ical5);
            ititle5.setText( listItemCeCustom.get( 4 ).getTitle() );
            idesc5.setText( listItemCeCustom.get( 4 ).getDesc() );
            iswipin5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YandexAnalistic.SendEvent(Stuff.HouseAds,"MoreGameDialog","click");
                    // Reads entry 4 at click time, with the same web-or-store choice as the other
                    // rows.
                    String mp = listItemCeCustom.get( 4 ).getCom();
                    if (mp.trim().startsWith( "http" )) {
                        mCompatActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                                Uri.parse( mp ) ) );
                        if (mAdListener!=null){
                            mAdListener.onApplicationLeft();
                        }
                    } else {
                        try {
                            mCompatActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                                    Uri.parse( "market://details?id=" + mp ) ) );
                            if (mAdListener!=null){
                                mAdListener.onApplicationLeft();
                            }
                        } catch (ActivityNotFoundException anfe) {
                            if (mAdListener!=null){
                                mAdListener.onApplicationLeft();
                            }
                            mCompatActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                                    Uri.parse( "http://play.google.com/store/apps/details?id=" + mp ) ) );
                        }
                    }
                }
            } );
        }

        // The view is attached only after all rows are filled, and the dialog is created last, so
        // the field is non-null once setUp returns.
        dialogBuilder.setView( view);
        // Replaces any dialog from an earlier setUp without dismissing it.
        dialog = dialogBuilder.create();
    }
}

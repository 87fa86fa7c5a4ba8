/*
 * Shows a four-tab sound board for one character, chosen by the extras MainActivity sends.
 * onCreate copies the character name, the rewarded ad unit and the tab titles into fields, and the
 * static ones are read by the fragments. Each tab is a PlaceholderFragment numbered 1 to 4 for the
 * normal, all, remix and wtf sounds. Each fragment finds its drawable, raw and anim resources by
 * name from the character prefix plus a type suffix, and stores the ids in static fields shared by
 * all tabs. Tapping the image plays the sound, swaps between two images and raises a per-character
 * tap count kept in default SharedPreferences. The remix tab unlocks at 20 taps and the wtf tab
 * after a rewarded video, and that flag is also saved.
 */
package com.lorrelor.animefunnysounds;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class Universal extends AppCompatActivity {




    /**
     * Lowercase, space-free resource prefix set in onCreate. It is static so the static fragment
     * class can read it, and onCreate must set it before the pager builds any fragment.
     */
    static String character = "nico";
    /**
     * Display name used in the counter texts, taken as given in the "character" extra.
     */
    static String characterName = "nico";
    /**
     * Custom tab titles; each stays null unless its extra is present and non-empty.
     */
    String frase1,frase2,frase3,frase4;

    /**
     * Ad unit used by loadRewardedVideoad, replaced by the "anuncio" extra.
     */
    static String videoRecompensa ="ca-app-pub-0000000000000000/0000000001";

    /**
     * Drawable ids start at 1 and are overwritten by every fragment's onCreateView. Each tab's
     * fragment writes the same values for the same character, so sharing them across tabs is
     * consistent.
     */
    static int normal=1,normal2=1,all=1,all2=1,remix=1,remix2=1,wtf=1,wtf2=1,remixlock=1,wtflock=1;
    /**
     * Raw sound ids for the four tabs, filled the same way.
     */
    static int sNormal = 1,sAll=1,sRemix=1,sWtf=1;
    /**
     * Animation ids for the four tabs, filled the same way.
     */
    static int aNormal=1,aAll=1,aRemix=1,aWtf=1;




    private SectionsPagerAdapter mSectionsPagerAdapter;


    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal);

        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        Bundle parametros = this.getIntent().getExtras();
        if (parametros!=null){
            characterName = parametros.getString("character");
            videoRecompensa = parametros.getString("anuncio");
            // Checking for an empty string too makes a blank extra fall back to the default title
            // below.
            if (parametros.getString("frase1")!=null&&!parametros.getString("frase1").equals("")){
                frase1 =parametros.getString("frase1");
            }
            if (parametros.getString("frase2")!=null&&!parametros.getString("frase2").equals("")){
                frase2 =parametros.getString("frase2");
            }
            if (parametros.getString("frase3")!=null&&!parametros.getString("frase3").equals("")){
                frase3 =parametros.getString("frase3");
            }
            if (parametros.getString("frase4")!=null&&!parametros.getString("frase4").equals("")){
                frase4 =parametros.getString("frase4");
            }
        }


        // Resource name prefix, e.g. "Zero Two" -> "zerotwo"
        character = characterName.replace(" ","").toLowerCase();

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());


        mViewPager = findViewById(R.id.container);
        // With four pages, a limit of 3 keeps every page alive. Swiping then does not destroy and
        // rebuild a tab's fragment, its player or its image state.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mSectionsPagerAdapter);


        TabLayout tabLayout = findViewById(R.id.tabs);
        // The two listeners keep tab selection and pager position in step in both directions.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        if (frase1!=null&&!frase1.equals(""))
        {
            tabLayout.getTabAt(0).setText(frase1);
        }
        else {
            // Default titles use the lowercase prefix, e.g. "zerotwo" and, below, "zerotwo REMIX".
            tabLayout.getTabAt(0).setText(character);

        }
        if (frase2!=null&&!frase2.equals(""))
        {
            tabLayout.getTabAt(1).setText(frase2);
        }
        else {
            tabLayout.getTabAt(1).setText(character+" ALL");

        }
        if (frase3!=null&&!frase3.equals(""))
        {
            tabLayout.getTabAt(2).setText(frase3);
        }
        else {
            tabLayout.getTabAt(2).setText(character+" REMIX");

        }
        if (frase4!=null&&!frase4.equals(""))
        {
            tabLayout.getTabAt(3).setText(frase4);
        }
        else {
            tabLayout.getTabAt(3).setText(character+" WTF");

        }


    }

    @Override
    public void onBackPressed() {
        mViewPager = null;
        mSectionsPagerAdapter=null;

        // Removes the fragment currently attached in the pager container before the normal back
        // handling finishes the activity.
        getSupportFragmentManager().beginTransaction()
                .remove(getSupportFragmentManager().findFragmentById(R.id.container))
                .commit();
        super.onBackPressed();
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

        }


        @Override
        public Fragment getItem(int position) {

            // Section numbers are 1-based: position 0 gives 1 (normal) and position 3 gives 4
            // (wtf).
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Fixed at four to match the four tab titles set in onCreate.
            return 4;
        }
    }


    /**
     * One tab of the board. Its behaviour comes from the section number in its arguments, and it
     * also listens to the rewarded video that unlocks the wtf tab.
     */
    public static class PlaceholderFragment extends Fragment implements View.OnClickListener, RewardedVideoAdListener {


        private static final String ARG_SECTION_NUMBER = "section_number";
        ImageView ivNiconii;
        Animation rotate;
        MediaPlayer mp;
        SharedPreferences myPreferences;
        SharedPreferences.Editor myEditor;
        /**
         * Tap count for the current character, shared by all tabs through the preference key
         * "contador" plus the prefix.
         */
        int contador;
        TextView tvcontador;
        Button bReward;
        /**
         * Each flag records which of its section's two images is showing. Each fragment has all
         * four, but it only toggles the one for its own section.
         */
        Boolean ejecutado = false,ejecutado2=false,ejecutado3=false,ejecutado4=false;
        private RewardedVideoAd mAd;
        /**
         * Whether the wtf tab is unlocked for this character, loaded from and saved to
         * preferences.
         */
        boolean reward = false;

        public PlaceholderFragment() {
        }

        /**
         * The section number is kept in the arguments Bundle so a fragment recreated by the system
         * keeps its tab.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {





            // getIdentifier returns 0 when no resource has the built name, so every character
            // needs each of these names in its folders.
            remixlock = getResources().getIdentifier(character+"remixlock","drawable",getActivity().getPackageName());

            remix  = getResources().getIdentifier(character+"remix","drawable",getActivity().getPackageName());
            remix2  = getResources().getIdentifier(character+"remix2","drawable",getActivity().getPackageName());
            wtflock = getResources().getIdentifier(character+"wtflock","drawable",getActivity().getPackageName());
            wtf=getResources().getIdentifier(character+"wtf","drawable",getActivity().getPackageName());
            wtf2=getResources().getIdentifier(character+"wtf2","drawable",getActivity().getPackageName());
            normal  = getResources().getIdentifier(character+"normal","drawable",getActivity().getPackageName());
            normal2  = getResources().getIdentifier(character+"normal2","drawable",getActivity().getPackageName());
            all  = getResources().getIdentifier(character+"all","drawable",getActivity().getPackageName());
            all2  = getResources().getIdentifier(character+"all2","drawable",getActivity().getPackageName());
            sRemix  = getResources().getIdentifier(character+"remix","raw",getActivity().getPackageName());
            sWtf  = getResources().getIdentifier(character+"wtf","raw",getActivity().getPackageName());
            sNormal  = getResources().getIdentifier(character+"normal","raw",getActivity().getPackageName());
            sAll  = getResources().getIdentifier(character+"all","raw",getActivity().getPackageName());
            aRemix= getResources().getIdentifier(character+"remix","anim",getActivity().getPackageName());
            aWtf= getResources().getIdentifier(character+"wtf","anim",getActivity().getPackageName());
            aNormal= getResources().getIdentifier(character+"normal","anim",getActivity().getPackageName());
            aAll= getResources().getIdentifier(character+"all","anim",getActivity().getPackageName());


            View rootView = inflater.inflate(R.layout.fragment_main3, container, false);


            bReward=rootView.findViewById(R.id.bReward);
            bReward.setOnClickListener(this);
            ivNiconii = rootView.findViewById(R.id.ivNiconii);
            // These checks restore the swapped image when the view is rebuilt while the fragment
            // instance, and so its flags, survive.
            if(ejecutado){
                ivNiconii.setImageResource(normal2);
            }else
            {
                ivNiconii.setImageResource(normal);
            }


            myPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            myEditor = myPreferences.edit();

            // For "Zero Two" the key is "contadorzerotwo", so every character keeps its own count.
            contador = myPreferences.getInt("contador"+character,0);
            reward = myPreferences.getBoolean("reward"+character,false);





            MobileAds.initialize(this.getContext(), "ca-app-pub-0000000000000000/0000000001");

            mAd = MobileAds.getRewardedVideoAdInstance(this.getContext());
            mAd.setRewardedVideoAdListener(this);
            // Only the first tab's fragment starts a load, and only while the wtf tab is still
            // locked. The wtf tab's button then shows the already loaded video, or loads one
            // itself.
            if(!mAd.isLoaded()&&!reward&&getArguments().getInt(ARG_SECTION_NUMBER) == 1){
            loadRewardedVideoad();
            }

            tvcontador = rootView.findViewById(R.id.tvContador);
            myEditor = myPreferences.edit();
            tvcontador.setText(characterName+" count: "+contador);
            // Section 1 keeps these normal defaults; sections 2 to 4 release this player and
            // replace the animation and player below.
            rotate = AnimationUtils.loadAnimation(this.getContext(),aNormal);
            mp = MediaPlayer.create(this.getContext(),sNormal);




            if (getArguments().getInt(ARG_SECTION_NUMBER) == 3) {
                // The count covers taps on every tab of this character: at 19 the lock image and
                // message show, at 20 the remix image does.
                if (contador<20){
                    ivNiconii.setImageResource(remixlock);
                    tvcontador.setText("Get 20 "+characterName+" points and press the image for unlock");
                }
                else {
                    if (ejecutado3) {
                        ivNiconii.setImageResource(remix2);
                    } else {
                        ivNiconii.setImageResource(remix);
                    }
                }
                rotate = AnimationUtils.loadAnimation(this.getContext(),aRemix);

                // Released before being replaced so the normal player made above is not left
                // holding resources.
                mp.release();
                mp = MediaPlayer.create(this.getContext(),sRemix);

            }
            else if (getArguments().getInt(ARG_SECTION_NUMBER) == 4) {
                // The unlock button is made visible only here, on the locked wtf tab.
                if (!reward){

                    bReward.setEnabled(true);
                    bReward.setVisibility(View.VISIBLE);
                    ivNiconii.setImageResource(wtflock);
                    bReward.setText("Unlock this "+characterName);
                    tvcontador.setText(getString(R.string.locked));

                }
                else {
                    if (ejecutado4) {
                        ivNiconii.setImageResource(wtf2);
                    } else {
                        ivNiconii.setImageResource(wtf);
                    }


                // While locked, the normal player and animation stay in place; onClick ignores
                // image taps until the reward arrives.
                rotate = AnimationUtils.loadAnimation(this.getContext(),aWtf);

                mp.release();
                mp = MediaPlayer.create(this.getContext(),sWtf);
                }
            }

            else if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
                if (ejecutado2){
                    ivNiconii.setImageResource(all2);
                }
                else {
                    ivNiconii.setImageResource(all);
                }
                rotate = AnimationUtils.loadAnimation(this.getContext(),aAll);

                mp.release();
                mp = MediaPlayer.create(this.getContext(),sAll);

            }
            ivNiconii.setOnClickListener(this);



            return rootView;
        }
        void loadRewardedVideoad(){
            mAd.loadAd(videoRecompensa,new AdRequest.Builder().build());

        }

        @Override
        public void onStop() {
            // The player is released and nulled whenever the tab stops, and the image is cleared
            // too.
            if (mp!=null){
                mp.stop();
                mp.release();
                mp=null;
            }
            ivNiconii.setImageDrawable(null);
            super.onStop();
        }

        @Override
        public void onDestroy(){
            if (mp!=null){
                mp.stop();
                mp.release();
                mp=null;
            }
            super.onDestroy();

        }

        @Override
        public void onClick(View v) {
            if(v==ivNiconii){
                // Re-read from preferences because the other tabs' fragments raise the same key.
                // After 5 taps on tab 1, tab 3 sees the new total here, with its own field as the
                // fallback.
                contador = myPreferences.getInt("contador"+character,contador);
                if ((getArguments().getInt(ARG_SECTION_NUMBER) == 3&&contador<20)||(getArguments().getInt(ARG_SECTION_NUMBER) == 4&&!reward)){
                    // Section still locked: ignore the click
                }
                else {

                    // Taps while a sound is still playing neither swap the image nor count; start
                    // then has no effect. Once playback has completed, start plays the sound from
                    // the beginning again.
                    if (!mp.isPlaying()) {
                        if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
                            if (ejecutado2) {
                                ivNiconii.setImageResource(all);
                                ejecutado2 = false;
                            } else {
                                ivNiconii.setImageResource(all2);
                                ejecutado2 = true;
                            }

                        } else if (getArguments().getInt(ARG_SECTION_NUMBER) == 4) {
                            if (ejecutado4) {
                                ivNiconii.setImageResource(wtf);
                                ejecutado4 = false;
                                // The wtf tab reloads its animation on each counted tap; the other
                                // tabs reuse the one loaded in onCreateView.
                                rotate = AnimationUtils.loadAnimation(this.getContext(),aWtf);
                            } else {
                                ivNiconii.setImageResource(wtf2);
                                ejecutado4 = true;
                                rotate = AnimationUtils.loadAnimation(this.getContext(),aWtf);
                            }

                        }else if (getArguments().getInt(ARG_SECTION_NUMBER) == 3) {
                            if (ejecutado3) {
                                ivNiconii.setImageResource(remix);
                                ejecutado3 = false;
                            } else {
                                ivNiconii.setImageResource(remix2);
                                ejecutado3 = true;
                            }

                        }else if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
                            if (ejecutado) {
                                ivNiconii.setImageResource(normal);
                                ejecutado = false;
                            } else {
                                ivNiconii.setImageResource(normal2);
                                ejecutado = true;
                            }

                        }

                        // Each counted tap is saved under the per-character key; commit writes it
                        // before returning.
                        contador += 1;
                        myEditor.putInt("contador"+character, contador);
                        tvcontador.setText(characterName+" count: " + contador);
                        // Attaches the animation loaded for this tab, so the image moves with each
                        // counted tap.
                        ivNiconii.setAnimation(rotate);

                        myEditor.commit();
                    }
                    mp.start();
                }

            }
            else {
                // Any other click comes from bReward, the only other view this fragment listens
                // to.
                if (mAd.isLoaded()){
                    mAd.show();

                }
                else {
                    // Starts a new load so a later tap may find a video ready.
                    loadRewardedVideoad();
                    Toast.makeText(this.getContext(),"The reward video is not loaded test later",Toast.LENGTH_SHORT).show();
                }

            }

        }

        @Override
        public void onRewardedVideoAdLoaded() {

        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {

        }

        /**
         * Unlocks the wtf tab: it saves the flag, shows the wtf image and sound, and hides the
         * button.
         */
        @Override
        public void onRewarded(RewardItem rewardItem) {
            reward = true;
            myEditor.putBoolean("reward"+character,reward);
            if (ejecutado4) {
                ivNiconii.setImageResource(wtf2);
            } else {
                ivNiconii.setImageResource(wtf);
            }


            // mp is null once the board has stopped, as it does while the video covers it, and
            // then the fragment may be gone: only the unlock is kept.
            if (mp!=null){
                rotate = AnimationUtils.loadAnimation(this.getContext(),aWtf);
                mp.release();
                mp = MediaPlayer.create(this.getContext(),sWtf);
            }


            // Replaces the locked message with the current count.
            tvcontador.setText(characterName+" count: "+contador);

            bReward.setVisibility(View.INVISIBLE);
            myEditor.commit();
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {

        }

        /**
         * Performs the same unlock as onRewarded, so either callback is enough to open the wtf
         * tab.
         */
        @Override
        public void onRewardedVideoCompleted() {
            reward = true;
            myEditor.putBoolean("reward"+character,reward);
            if (ejecutado4) {
                ivNiconii.setImageResource(wtf2);
            } else {
                ivNiconii.setImageResource(wtf);
            }


            if (mp!=null){
                rotate = AnimationUtils.loadAnimation(this.getContext(),aWtf);
                mp.release();
                mp = MediaPlayer.create(this.getContext(),sWtf);
            }


            tvcontador.setText(characterName+" count: "+contador);

            bReward.setVisibility(View.INVISIBLE);
            myEditor.commit();
        }
    }

    @Override
    public void onStop() {
        // Finishing on stop means leaving the board always ends it, and the next character tap
        // builds a fresh one from new extras.
        finish();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        finish();
        super.onDestroy();
    }
}

/*
 * Shows a grid of character image buttons and opens the sound board for the one tapped. Each
 * character button builds an Intent for Universal whose extras carry the character name, an ad
 * unit id under "anuncio" and optional tab titles "frase1" to "frase4". The random button instead
 * plays one random sound in place through the single player `mp`. `mp` is created in onCreate,
 * released in onPause and recreated in onResume, so it is null only while the screen is paused or
 * destroyed. Back must be pressed twice in a row to leave for the Splash activity.
 */
package com.lorrelor.animefunnysounds;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Views registered as click targets; onClick tells them apart by reference equality with the
     * clicked view.
     */
    ImageView bNico,bPadoru,bTuturu,bRandom,bKanna,bYuno,bOmae,bMegumi,bZeroTwo,bToradora,bOkabe,bAnime;
    /**
     * Holds one player at a time; the random branch replaces it on every tap.
     */
    MediaPlayer mp;
    /**
     * Back presses since the last onResume; the second one leaves the screen.
     */
    int contador = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Ads are initialized before the banner below is loaded.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        bNico=findViewById(R.id.bNico);
        bPadoru=findViewById(R.id.bPandoru);
        bTuturu=findViewById(R.id.bTuturu);
        bRandom=findViewById(R.id.bRandom);
        bKanna=findViewById(R.id.bKanna);
        bYuno=findViewById(R.id.bYuno);
        bOmae=findViewById(R.id.bOmae);
        bMegumi=findViewById(R.id.bMegumi);
        bZeroTwo=findViewById(R.id.bZeroTwo);
        bToradora=findViewById(R.id.bToradora);
        bOkabe=findViewById(R.id.bOkabe);
        bAnime=findViewById(R.id.bAnime);

        bAnime.setOnClickListener(this);
        bOkabe.setOnClickListener(this);
        bToradora.setOnClickListener(this);
        bPadoru.setOnClickListener(this);
        bNico.setOnClickListener(this);
        bTuturu.setOnClickListener(this);
        bRandom.setOnClickListener(this);
        bKanna.setOnClickListener(this);
        bYuno.setOnClickListener(this);
        bOmae.setOnClickListener(this);
        bMegumi.setOnClickListener(this);
        bZeroTwo.setOnClickListener(this);
        // Created up front so the random branch always has a player to stop and release.
        mp= MediaPlayer.create(MainActivity.this,R.raw.tuturuall);

    }

    @Override
    public void onClick(View v) {
        // Built for every click but only started at the end when the click is not from bRandom.
        Intent i = new Intent(this,Universal.class);
        if (v==bNico){
            i.putExtra("character","Nico");
            i.putExtra("anuncio","ca-app-pub-0000000000000000/0000000001");
        }
        else if (v==bPadoru){
            i.putExtra("character","Padoru");
            i.putExtra("anuncio","ca-app-pub-0000000000000000/0000000001");
        }
        else if (v==bOkabe){
            // Only the frase keys given here replace tab titles; Universal gives the others
            // default titles built from the character name.
            i.putExtra("character","Okabe");
            i.putExtra("frase4","Motivated Okabe");

            i.putExtra("anuncio","ca-app-pub-0000000000000000/0000000002");
        }
        else if (v==bAnime){
            i.putExtra("character","Anime");
            i.putExtra("frase1","Muni muni");
            i.putExtra("frase2","Bang");
            i.putExtra("frase3","Bakaaaa!!");
            i.putExtra("frase4","HO MY GOD");

            i.putExtra("anuncio","ca-app-pub-0000000000000000/0000000002");
        }
        else if (v==bKanna){
            i.putExtra("character","Kanna");
            i.putExtra("frase2","Kanna disaproved");
            i.putExtra("anuncio","ca-app-pub-0000000000000000/0000000003");
        }
        else if (v==bTuturu){
            i.putExtra("character","Tuturu");
            i.putExtra("frase2","TUTURU INVASION");
            i.putExtra("anuncio","ca-app-pub-0000000000000000/0000000001");
        }
        else if (v==bOmae){
            // Universal strips spaces and lowercases this, so "Omae Wa" becomes the resource
            // prefix "omaewa", the same prefix the random branch uses for index 4.
            i.putExtra("character","Omae Wa");
            i.putExtra("frase2","TATATATATA");
            i.putExtra("frase4","OMAEWA REMIX2");
            i.putExtra("anuncio","ca-app-pub-0000000000000000/0000000003");
        }
        else if (v==bMegumi){
            i.putExtra("character","Megumin");
            i.putExtra("anuncio","ca-app-pub-0000000000000000/0000000004");
        }
        else if (v==bZeroTwo){
            i.putExtra("character","Zero Two");
            i.putExtra("anuncio","ca-app-pub-0000000000000000/0000000004");
            i.putExtra("frase1","darling");
            i.putExtra("frase2","pervert");
            i.putExtra("frase3","small zero two");
            i.putExtra("frase4","Zero two Motherfucker");

        }
        else if (v==bToradora){
            i.putExtra("character","Toradora");
            i.putExtra("anuncio","ca-app-pub-0000000000000000/0000000004");
            i.putExtra("frase1","Baka!!!");
            i.putExtra("frase2","Crazy Toradora");
            i.putExtra("frase4","Boing Boing");

        }
        else if (v==bYuno){
            i.putExtra("character","Yuno");
            i.putExtra("frase2","Yuno motherfucker");
            i.putExtra("frase4","Yuno psycho");
            i.putExtra("anuncio","ca-app-pub-0000000000000000/0000000003");
        }
        else
        {
            // The player is stopped if it is still playing, then released either way and
            // reassigned below.
            if (mp.isPlaying()){
                mp.stop();
            }
            mp.release();
            // Nulling right after release means nothing can use the freed player before the new
            // one is assigned.
            mp=null;

            // Play a random sound: raw resource named <character><type>
            Random rand = new Random();
            // aleatorio (0..10) picks the character and aleatorio2 (0..3) picks the type, e.g. 6
            // and 2 give "zerotworemix". Every such combination must exist as a raw resource.
            int aleatorio = rand.nextInt(11);
            int aleatorio2 = rand.nextInt(4);
            String personaje = aleatorio==0?"padoru":aleatorio==1?"tuturu":aleatorio==2?
                    "kanna":aleatorio==3?"yuno":aleatorio==4?"omaewa":aleatorio==5?"megumin":
                    aleatorio==6?"zerotwo":aleatorio==7?"toradora":aleatorio==8?"okabe":aleatorio==9?
                        "anime":"nico";
            String Tipo = aleatorio2==0?"normal":aleatorio2==1?"all":aleatorio2==2?"remix":"wtf";



            // The resource is looked up by name at run time, so a new sound only needs a raw file
            // named after this pattern. Since the previous player was released above, a new tap
            // cuts off the sound still playing.
            mp= MediaPlayer.create(MainActivity.this, getResources().getIdentifier(personaje+Tipo,"raw",getPackageName()));
            mp.start();
        }
        // bRandom plays its sound here, so it must not open the board.
        if (v!=bRandom){
            startActivity(i);
        }


    }

    @Override
    public void onDestroy(){
        // The null check is needed because onPause normally runs first and has already released
        // and nulled the player.
        if (mp!=null){
            mp.stop();
            mp.release();
            mp=null;
        }

        super.onDestroy();
    }
    @Override
    public void onPause() {
        // Stops the sound when the screen leaves the foreground; onResume creates a fresh player.
        if (mp!=null){
            mp.stop();
            mp.release();
            mp=null;

        }

        super.onPause();

    }
    @Override
    public void onResume(){
        // onCreate has already made one when the screen is new.
        if (mp==null){
            mp= MediaPlayer.create(MainActivity.this,R.raw.tuturuall);
        }
        // Resetting here means the two back presses must come without leaving the screen in
        // between.
        contador = 0;
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        contador++;
        // First press only warns; the second and any later press go to Splash.
        if (contador==1){
            Toast.makeText(this,"Click again to exit",Toast.LENGTH_SHORT).show();
        }
        else {
        Intent intent = new Intent(getApplicationContext(), Splash.class);
        // CLEAR_TOP closes the activities above Splash when Splash is already in the task, and the
        // EXIT extra is passed along to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
        }
    }
}

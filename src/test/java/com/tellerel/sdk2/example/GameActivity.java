/*
 * Sets up the example host in onCreate. It starts a StubServer once and keeps it in a static
 * field, writes the SDK's host, token and config into KyzhSpDatas, then adds a FloatView through a
 * FloatManager whose click opens PopDialog next to the ball. Every launch rewrites these
 * KyzhSpDatas values, so tests that need others must set them after launching.
 */
package com.tellerel.sdk2.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.floatview.FloatManager;
import com.tellerel.sdk2.floatview.FloatView;
import com.tellerel.sdk2.floatview.PopDialog;
import com.tellerel.sdk2.listener.EmptyListener;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubs.StubServer;

/**
 * The game's part of the example: after its own init and login it hands the SDK the token and the
 * config, points it at the SDK server (the stand-in in stubs/), and shows the float ball.
 */
public class GameActivity extends Activity {
    public static StubServer server;
    public FloatView floatView;
    public FloatManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The server is made only once per process, so later launches reuse the same server
            // and its url.
            if (server == null) {
                server = new StubServer(0);
            }
        } catch (IOException e) {
            // onCreate cannot throw IOException, so the exception is rethrown unchecked.
            throw new UncheckedIOException(e);
        }
        KyzhSpDatas.KYZHHOST = server.url();
        KyzhSpDatas.KYZHTOKEN = "token-a";
        // Gson fills Config.Data by field name, here with is_coin set to true.
        KyzhSpDatas.KYZHCONFIG = new Gson().fromJson("{\"is_coin\":true}", Config.Data.class);

        floatView = new FloatView(this);
        manager = new FloatManager(this, getWindowManager());
        manager.addWindowView(floatView);
        // Passing an EmptyListener is what lets this click listener be set; FloatBallTest expects
        // a call with null to keep the old listener.
        manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopDialog.showPop(GameActivity.this, v, manager.isLeftOrRight());
            }
        }, new EmptyListener() {
        });
    }
}

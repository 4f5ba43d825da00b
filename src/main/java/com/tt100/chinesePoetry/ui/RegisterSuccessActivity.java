/*
 * Post-registration screen that reads the new user's id from the launching intent and offers two
 * ways on: to the main flow or to authentication. init must run after setContentView because it
 * looks up both buttons in that layout.
 */
package com.tt100.chinesePoetry.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tt100.chinesePoetry.R;

public class RegisterSuccessActivity extends Activity {

    private Button ars_authenticate_btn,ars_to_index_btn;
    /**
     * Stays 0 when the intent has no extras, as when RegisterActivity's login button opens this
     * screen.
     */
    long userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_register_success);
        init();
    }

    public void init()
    {
        if(this.getIntent()!=null)
        {
            if(getIntent().getExtras()!=null)
                userId=getIntent().getExtras().getLong("id");
        }

        ars_authenticate_btn=(Button)super.findViewById(R.id.ars_authenticate_btn);
        ars_authenticate_btn.setOnClickListener(onClickListener);

        ars_to_index_btn=(Button)super.findViewById(R.id.ars_to_index_btn);
        ars_to_index_btn.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.ars_to_index_btn:
                    // intentType 0 is the value sent from here; this screen stays on the back
                    // stack, since neither button calls finish.
                    Intent intent_to_index=new Intent(RegisterSuccessActivity.this,ProcessActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("intentType", 0);
                    intent_to_index.putExtras(bundle);
                    startActivity(intent_to_index);
                    break;
                case R.id.ars_authenticate_btn:
                    Intent intent=new Intent(RegisterSuccessActivity.this,AuthenticateActivity.class);
                    Bundle authenticateBundle=new Bundle();
                    // Passes the id on under the same "id" key it arrived with.
                    authenticateBundle.putLong("id",userId);
                    intent.putExtras(authenticateBundle);
                    startActivity(intent);
                    break;
            }
        }
    };



}

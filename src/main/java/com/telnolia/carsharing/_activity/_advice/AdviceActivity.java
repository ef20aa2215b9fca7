/*
 * Collects free-text complaint or advice and hands it to AdvicePresenter when the submit button is
 * tapped. The presenter does the empty check and the upload; this screen only reads and trims the
 * text.
 */
package com.telnolia.carsharing._activity._advice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._base.BaseBackActivity;

public class AdviceActivity extends BaseBackActivity implements View.OnClickListener, AdviceContract.View {

    private EditText                contentEdit;

    private AdviceContract.Presenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_advice;
    }


    @Override
    public void initViews(@Nullable Bundle savedInstanceState){
        setTitle(R.string.complaint_advice);

        findViewById(R.id.bt_submit).setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.et_content);

        presenter = new AdvicePresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_submit:
                // Trimming here means input of only spaces reaches the presenter as an empty
                // string and is rejected there.
                String content = contentEdit.getText().toString().trim();
                presenter.submitAdvice(content);
                break;

        }
    }

}

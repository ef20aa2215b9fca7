/*
 * Validates advice text and sends it through FeedbackModel, showing a loading indicator while the
 * request runs.
 */
package com.telnolia.carsharing._activity._advice;

import com.telnolia.carsharing._base.ViewDelegate;
import com.telnolia.carsharing.util.HttpClient;

public class AdvicePresenter extends ViewDelegate implements AdviceContract.Presenter {

    private AdviceContract.View view;
    private FeedbackModel model;

    public AdvicePresenter(AdviceContract.View view) {
        super(view);
        this.view = view;
        model = new FeedbackModel();
    }

    @Override
    public void submitAdvice(String content){
        // Empty content only shows a prompt and never reaches the network.
        if (content.length() == 0){
            showToast("请填写意见或建议");
        }else {
            showLoading("正在提交");
            model.postFeedback(content, new HttpClient.ResponseCallback() {
                @Override
                public void onResponse(HttpClient.Response response) {
                    hideLoading();
                    // The server's message is shown for every reply. Only status 1 also closes the
                    // screen, so after a failed submit the typed text stays in place.
                    showToast(response.message);
                    switch (response.status){
                        case 1:
                            close();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }
}

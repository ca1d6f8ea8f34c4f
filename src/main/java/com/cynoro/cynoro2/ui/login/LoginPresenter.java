/*
 * Validates the card and security numbers from the view, logs in through the injected service on
 * the io scheduler, and handles the reply on the main thread. An ACTIVE status saves the
 * credentials, posts the terms approval, starts an immediate sync and opens the home URL; any
 * other status or an error shows a message. After an ACTIVE reply completes, a second POST
 * registers the device and messaging token. Both follow-up POSTs go through one Volley queue built
 * in the constructor, and detachView unsubscribes the stored login call.
 */
package com.cynoro.cynoro2.ui.login;

import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cynoro.MyFirebaseMessagingService;
import com.cynoro.cynoro2.R;
import com.cynoro.cynoro2.data.LoginResponseDto;
import com.cynoro.cynoro2.injection.ConfigPersistent;
import com.cynoro.cynoro2.remote.CynoroService;
import com.cynoro.cynoro2.remote.SyncJobImmediate;
import com.cynoro.cynoro2.ui.base.BasePresenter;
import com.cynoro.cynoro2.util.LogicUtil;
import com.cynoro.cynoro2.util.PreferencesHelper;
import com.cynoro.cynoro2.util.RxUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@ConfigPersistent
public class LoginPresenter extends BasePresenter<LoginMvpView> {

  private final CynoroService service;
  private final PreferencesHelper preferencesHelper;
  private final LogicUtil logicUtil;
  /**
   * Each login overwrites this field, so detachView releases only the most recent login call.
   */
  private Subscription subscription;

    private RequestQueue queue;

  @Inject
  LoginPresenter(CynoroService service, PreferencesHelper preferencesHelper, LogicUtil logicUtil) {
    this.service = service;
    this.preferencesHelper = preferencesHelper;
    this.logicUtil = logicUtil;

    // This queue serves postReqTerms and postToken.
    queue = Volley.newRequestQueue(logicUtil.context);
  }

  /**
   * These store and read the token through PreferencesHelper, but the login flow below takes its
   * token from LoginActivity or the messaging service instead.
   */
  void setFirebaseToken(String token) {
    preferencesHelper.setFirebaseToken(token);
  }

  String getFirebaseToken() {
    return preferencesHelper.getFirebaseToken();
  }

  /**
   * Reads both inputs from the attached view. Both empty checks run before deciding, so an empty
   * card and an empty security number give two error calls and no request.
   */
  void onClickLogin() {
    final String card = getMvpView().getCardNumber();
    final String security = getMvpView().getSecurityNumber();
    boolean isValid = true;

    // TextUtils.isEmpty treats null and zero length alike, so a null from the view also counts as
    // missing.
    if (TextUtils.isEmpty(card)) {
      getMvpView().showEmptyCardError();
      isValid = false;
    }

    if (TextUtils.isEmpty(security)) {
      getMvpView().showEmptySecurityError();
      isValid = false;
    }

    if (isValid) {
      getMvpView().showLoading(true);

      String url = logicUtil.getLoginUrl();

      // The request runs on the io scheduler and results arrive on the main thread, where the view
      // calls below must be made.
      subscription = service.login(url, card, security)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<LoginResponseDto>() {
                // Set in onNext and read in onCompleted. Rx never calls onCompleted after onError,
                // so the token is posted only when the last reply seen was ACTIVE.
                private boolean active;

                @Override
                public void onCompleted() {

                    // Runs after any stream that did not fail; the token is registered for an
                    // ACTIVE reply only.
                    if (!active) {
                      return;
                    }
                    // The device id is held as memberID and sent as the device field, while card
                    // and security become member_id and member_sn. When LoginActivity.tokenId
                    // equals "", the messaging service's myToken is used instead.
                    String memberID =LoginActivity.devId ;
                    String firebaseToken;
                    if(LoginActivity.tokenId.equals("")){
                        firebaseToken=MyFirebaseMessagingService.myToken;
                    }else{
                        firebaseToken=LoginActivity.tokenId;
                    }
                    postToken(card,security, memberID,firebaseToken);
                }

                @Override
                public void onError(Throwable e) {
                  Timber.e(e, "Error getting login response");
                  // If the view detached while the request was in flight, the error is only
                  // logged. An IOException maps to network_error and any other failure maps to
                  // error_login.
                  if (isViewAttached()) {
                    getMvpView().showLoading(false);
                    @StringRes int errorResId = R.string.error_login;
                    if (e instanceof IOException) {
                      errorResId = R.string.network_error;
                    }
                    getMvpView().showError(errorResId);
                  }
                }

                @Override
                public void onNext(LoginResponseDto loginResponseDto) {
                  // The ACTIVE side effects (saving credentials, the terms POST and the sync) run
                  // even after the view has detached; only the UI update below is guarded.
                  LoginResponseDto.Status status = loginResponseDto.status();
                  active = status == LoginResponseDto.Status.ACTIVE;
                  if (status == LoginResponseDto.Status.ACTIVE) {
                    preferencesHelper.setCardNumber(card);
                    preferencesHelper.setSecurityNumber(security);
                      // postReqTerms only queues its request, so the sync job is started without
                      // waiting for the server's reply.
                      postReqTerms(card, security);

                      // try to auto sync data
                    SyncJobImmediate.runJobImmediately();
                  }

                  if (isViewAttached()) {
                    getMvpView().showLoading(false);
                    if (status == LoginResponseDto.Status.ACTIVE) {
                      getMvpView().goToUrl(logicUtil.getHomeUrl(), true);
                    }
                    else {
                      // Each non-ACTIVE status supplies its own message resource through resId.
                      getMvpView().showError(status.resId());
                    }
                  }
                }
              });
    }
  }

  /**
   * Runs the same flow as onClickLogin() but takes the credentials as arguments and skips the
   * empty-field checks, so empty values go straight to the service; it also prints each callback
   * to standard output.
   */
  void onClickLogin(final String card, final String security) {


            getMvpView().showLoading(true);

            String url = logicUtil.getLoginUrl();

            subscription = service.login(url, card, security)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LoginResponseDto>() {
                        private boolean active;

                        @Override
                        public void onCompleted() {
                            System.out.println("sout onComplete");
                            // As in the other subscriber, the token POST follows only an ACTIVE
                            // reply.
                            if (!active) {
                                return;
                            }

                            String memberID =LoginActivity.devId ;
                            String firebaseToken;
                            if(LoginActivity.tokenId.equals("")){
                                firebaseToken=MyFirebaseMessagingService.myToken;
                            }else{
                                firebaseToken=LoginActivity.tokenId;
                            }
                            postToken(card,security, memberID,firebaseToken);
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println("sout onError");
                            Timber.e(e, "Error getting login response");
                            if (isViewAttached()) {
                                getMvpView().showLoading(false);
                                @StringRes int errorResId = R.string.error_login;
                                if (e instanceof IOException) {
                                    errorResId = R.string.network_error;
                                }
                                getMvpView().showError(errorResId);
                            }
                        }

                        @Override
                        public void onNext(LoginResponseDto loginResponseDto) {
                            System.out.println("sout onNext");
                            LoginResponseDto.Status status = loginResponseDto.status();
                            active = status == LoginResponseDto.Status.ACTIVE;
                            if (status == LoginResponseDto.Status.ACTIVE) {
                                preferencesHelper.setCardNumber(card);
                                preferencesHelper.setSecurityNumber(security);
                                postReqTerms(card, security);
                                //try to auto sync data
                                SyncJobImmediate.runJobImmediately();
                            }

                            if (isViewAttached()) {
                                getMvpView().showLoading(false);
                                if (status == LoginResponseDto.Status.ACTIVE) {
                                    getMvpView().goToUrl(logicUtil.getHomeUrl(), true);
                                }
                                else {
                                    getMvpView().showError(status.resId());
                                }
                            }
                        }
                    });


  }

  @Override
  public void detachView() {
    // Releases the stored login call before the base class lets go of the view.
    RxUtil.unsubscribe(subscription);
    super.detachView();
  }

  /**
   * Only writes the phone number to preferences; nothing in this presenter reads it back.
   */
  void savePhoneNumber(String phone) {
    System.out.println("savePhoneNumber");
        preferencesHelper.setPhoneNumber(phone);
    }



  void postReqTerms(final String cardID, final String secure){
            System.out.println("sout postReqTerms");
            // Terms_of_use is set to true before the request is sent, so the local value does not
            // depend on the POST succeeding; onResponse repeats the same call.
            LoginActivity.setDefaults("Terms_of_use","true",LoginActivity.context);

            final  String url="https://members.example/?app=terms_approved";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,  new com.android.volley.Response.Listener<String>()
            {
                @Override
                public void onResponse(String response) {
                    System.out.println("sout respones");
                    System.out.println(response);
                    LoginActivity.setDefaults("Terms_of_use","true",LoginActivity.context);
                }
            },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Error.Response",error.toString());
                            System.out.println("sout err term");
                        }
                    }
            ) {
                // Volley calls getParams when it builds the request body, so member_id and sn are
                // sent as form fields of the POST.
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String>  params = new HashMap<String, String>();

                    params.put("member_id", cardID);
                    params.put("sn", secure);


                    return params;
                }
            };
            // Volley sends the request on its own threads and delivers the listeners on the main
            // thread, so this method returns at once.
            queue.add(stringRequest);
        }




    /**
     * The join page opens with uiVisible false, unlike the home page after login.
     */
    void onClickJoin() {
        getMvpView().goToUrl(logicUtil.getJoinUrl(), false);
    }

    /**
     * Sends through the presenter's queue; failures are only logged.
     */
    void postToken(final String memberID,final String memberSN, final String deviceID,final String tokenID){
        String url="https://members.example/_source/firebase/controller.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //This code is executed if the server responds, whether or not the response contains data.
               // The String 'response' contains the server's response.
                Log.d("Response",response);
            }
        }, new com.android.volley.Response.ErrorListener() { //Create an error listener to handle errors appropriately.
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                Log.d("Error.Response",error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the fixed handler value post_set_token together with the four arguments,
                // each under its own field name.
                params.put("handler", "post_set_token");
                params.put("member_id", memberID);
                params.put("member_sn", memberSN);
                params.put("device", deviceID);
                params.put("token", tokenID);

                return params;
            }
        };
        //Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

}

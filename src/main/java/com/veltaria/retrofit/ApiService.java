package com.veltaria.retrofit;

import com.veltaria.model.AuthenticationInfo;
import com.veltaria.model.CurrencyClass;
import com.veltaria.model.FastRechargeClass;
import com.veltaria.model.PromotionClass;
import com.veltaria.model.RequestGeneral;
import com.veltaria.model.ResultCreateAccount;
import com.veltaria.model.ResultCustomMessages;
import com.veltaria.model.ResultExtraMenu;
import com.veltaria.model.ResultForgotPassword;
import com.veltaria.model.ResultGetAllCountryCodes;
import com.veltaria.model.ResultGetProducts;
import com.veltaria.model.ResultNotificationToken;

import kf.e0_2;

import mf.a_2;
import mf.o_2;
import mf.s_2;
import mf.t_2;

/**
 * Every route starts with the api_path segment the caller supplies. Methods whose URL carries a
 * fixed method value pick the server action there. The JSON-body methods send fixed Content-type
 * and Accept headers and leave the action to the request or the path.
 */
public interface ApiService {
    /**
     * createAccount and login share route and headers. Only the request contents and the expected
     * result type tell them apart.
     */
    @o_2("/{api_path}/app_api.php")
    @mf.k_2({"Content-type: application/json", "Accept: */*"})
    Object createAccount(
        @s_2("api_path") String apiPath,
        @a_2 RequestGeneral request,
        qd.d_2<? super e0_2<ResultCreateAccount>> continuation
    );

    @mf.f_2("/{api_path}/app_api.php?method=getExtraMenu")
    Object getExtraMenu(
        @s_2("api_path") String apiPath,
        @t_2("token") String token,
        @t_2("language") String language,
        @t_2("store_id") String storeId,
        qd.d_2<? super e0_2<ResultExtraMenu>> continuation
    );

    @mf.f_2("/{api_path}/app_api.php?method=getAllCountryCodes")
    Object getAllCountryCodes(
        @s_2("api_path") String apiPath,
        qd.d_2<? super e0_2<ResultGetAllCountryCodes>> continuation
    );

    @mf.f_2("/{api_path}/app_api.php?method=getCurrencies")
    Object getCurrencies(
        @s_2("api_path") String apiPath,
        @t_2("store_id") String storeId,
        qd.d_2<? super e0_2<CurrencyClass[]>> continuation
    );

    @mf.f_2("/{api_path}/app_api.php?method=getCustomMessages")
    Object getCustomMessages(
        @s_2("api_path") String apiPath,
        @t_2("token") String token,
        @t_2("language") String language,
        qd.d_2<? super e0_2<ResultCustomMessages>> continuation
    );

    @mf.f_2("/{api_path}/app_api.php?method=getLatestTransactions")
    Object getLatestTransactions(
        @s_2("api_path") String apiPath,
        @t_2("token") String token,
        qd.d_2<? super e0_2<FastRechargeClass[]>> continuation
    );

    @mf.f_2("/{api_path}/app_api.php?method=getProducts")
    Object getProducts(
        @s_2("api_path") String apiPath,
        @t_2("token") String token,
        @t_2("store_id") String storeId,
        @t_2("language") String language,
        qd.d_2<? super e0_2<ResultGetProducts>> continuation
    );

    @mf.f_2("/{api_path}/app_api.php?method=getPromos")
    Object getPromos(
        @s_2("api_path") String apiPath,
        @t_2("store_id") String storeId,
        @t_2("language") String language,
        qd.d_2<? super e0_2<PromotionClass[]>> continuation
    );

    @o_2("/{api_path}/app_api.php")
    @mf.k_2({"Content-type: application/json", "Accept: */*"})
    Object login(
        @s_2("api_path") String apiPath,
        @a_2 RequestGeneral request,
        qd.d_2<? super e0_2<AuthenticationInfo>> continuation
    );

    /**
     * Same as login, except that a path chosen by the caller replaces app_api.php.
     */
    @o_2("/{api_path}/{path}")
    @mf.k_2({"Content-type: application/json", "Accept: */*"})
    Object loginWithPath(
        @s_2("api_path") String apiPath,
        @s_2("path") String path,
        @a_2 RequestGeneral request,
        qd.d_2<? super e0_2<AuthenticationInfo>> continuation
    );

    /**
     * The four notification-token methods share route, headers and parameters and differ only in
     * name. The path and request given by the caller decide what the server does.
     */
    @o_2("/{api_path}/{path}")
    @mf.k_2({"Content-type: application/json", "Accept: */*"})
    Object postNotificationToken(
        @s_2("api_path") String apiPath,
        @s_2("path") String path,
        @a_2 RequestGeneral request,
        qd.d_2<? super e0_2<ResultNotificationToken>> continuation
    );

    @o_2("/{api_path}/{path}")
    @mf.k_2({"Content-type: application/json", "Accept: */*"})
    Object registerNotificationToken(
        @s_2("api_path") String apiPath,
        @s_2("path") String path,
        @a_2 RequestGeneral request,
        qd.d_2<? super e0_2<ResultNotificationToken>> continuation
    );

    @o_2("/{api_path}/{path}")
    @mf.k_2({"Content-type: application/json", "Accept: */*"})
    Object unregisterNotificationToken(
        @s_2("api_path") String apiPath,
        @s_2("path") String path,
        @a_2 RequestGeneral request,
        qd.d_2<? super e0_2<ResultNotificationToken>> continuation
    );

    @o_2("/{api_path}/{path}")
    @mf.k_2({"Content-type: application/json", "Accept: */*"})
    Object updateNotificationToken(
        @s_2("api_path") String apiPath,
        @s_2("path") String path,
        @a_2 RequestGeneral request,
        qd.d_2<? super e0_2<ResultNotificationToken>> continuation
    );

    /**
     * The email goes into the URL rather than a request body.
     */
    @mf.f_2("/{api_path}/app_api.php?method=resetPassword")
    Object resetPassword(
        @s_2("api_path") String apiPath,
        @t_2("store_id") String storeId,
        @t_2("email") String email,
        @t_2("language") String language,
        qd.d_2<? super e0_2<ResultForgotPassword>> continuation
    );
}

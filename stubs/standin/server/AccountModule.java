// Part of the stand-in for the app's backend: account/ (login, verification code, password, logout, user info).
package standin.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

class AccountModule {

    private final SecureRandom random = new SecureRandom();

    AccountModule(StubServer server) {
        Store store = server.store;
        server.route("account/sendvcode.html", c -> {
            String phone = c.need("phone");
            if (byLogin(store, phone) == null) {
                throw new ApiException(0, "该手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            store.vcodes.put(phone, code);
            System.out.println("[stand-in server] verification code for " + phone + ": " + code);
            return new JsonObject();
        });
        server.route("account/onlogin.html", c -> {
            String username = c.need("username");
            Store.Account a = byLogin(store, username);
            if ("vcode".equals(c.str("login_method"))) {
                if (a == null || c.str("vcode").isEmpty() || !c.str("vcode").equals(store.vcodes.get(username))) {
                    throw new ApiException(0, "验证码错误");
                }
                store.vcodes.remove(username);
            } else if (a == null || !a.password.equals(c.str("password"))) {
                throw new ApiException(0, "账号或密码错误");
            }
            if (a.shops.isEmpty()) {
                throw new ApiException(0, "该账号没有可管理的门店");
            }
            String shopId = a.shops.contains(a.current_shop) ? a.current_shop : a.shops.get(0);
            Store.Session s = new Store.Session(UUID.randomUUID().toString().replace("-", ""), a, store.shops.get(shopId));
            s.registration_id = c.str("registration_id");
            s.imei = c.str("imei");
            a.registration_id = s.registration_id;
            store.sessions.put(s.token, s);
            c.msg("登录成功");
            return userInfo(c.server, s);
        });
        server.route("account/userinfo.html", c -> userInfo(c.server, c.session()));
        server.route("account/updatepwd.html", c -> {
            Store.Session s = c.session();
            String pwd = c.need("password");
            if (!pwd.equals(c.str("repassword"))) {
                throw new ApiException(0, "两次输入的密码不一致");
            }
            s.account.password = pwd;
            c.msg("保存成功");
            return null;
        });
        server.route("account/logout.html", c -> {
            Store.Session s = c.session();
            store.sessions.remove(s.token);
            if (s.account.registration_id.equals(c.str("registration_id"))) {
                s.account.registration_id = "";
            }
            return null;
        });
    }

    private static Store.Account byLogin(Store store, String name) {
        for (Store.Account a : store.accounts.values()) {
            if (name.equals(a.username) || name.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** The UserInfoEntity the app keeps after login, shop switch and account/userinfo. */
    static JsonObject userInfo(StubServer server, Store.Session s) {
        Store.Shop shop = s.shop;
        return StubServer.obj("token", s.token, "acc_token", s.account.acc_token, "shop_type", "",
                "username", s.account.username, "shopdetail", BusinessModule.shopDetail(server, shop),
                "is_autoprint", shop.is_autoprint, "btn_printgoods", shop.btn_printgoods,
                "link_type", shop.link_type, "accid", s.account.accid);
    }
}

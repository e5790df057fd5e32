package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in server routes for VIP, trials, vouchers, orders and payments, pocket courses.
 * Seed keys: "products" (VIP items by tag), "vouchers" (per child, used by the paid order that takes
 * one) and "trials" (per child), "orders" (made here; status 0 unpaid, 1 paid, 3 cancelled), "vips"
 * (child id -> {vipLevel, vipEndTime}, only written by a paid order or a granted trial),
 * "coexistSchools" (school ids whose area sells silver and gold side by side), "vacationItems"
 * (holiday items by branch task, with the packages they unlock and are priced by), "vacationPurchases" (only written
 * by a paid order).
 */
public class PayApi {
    static final int NOT_PAID = 11002;
    private static final long DAY = 24L * 3600 * 1000;

    private PayApi() {
    }

    static void register(AppApi api) {
        api.route("pay/getUserItems", r -> list(trialsOf(api, r)));
        api.route("pay/commitTrialOrder", r -> commitTrial(api, r));
        api.route("pay/getUserVouchers", r -> list(vouchersOf(api, r)));
        api.route("pay/getItemsByTags", r -> itemsByTags(api, r));
        api.route("pay/getVipUpgradePrice", r -> upgradePrice(api, r));
        api.route("pay/buyItem", r -> upgradeOrder(api, r));
        api.route("pay/buyProduct", r -> {
            JsonObject parent = api.parentOf(r);
            JsonArray children = new JsonArray();
            for (JsonElement id : JsonParser.parseString(r.get("userIds")).getAsJsonArray()) {
                children.add(childOf(api, parent, id.getAsString()).get("id"));
            }
            return order(api, parent, children, r.get("items"), r.get("channel"), null);
        });
        api.route("pay/buyProductWithCoupon", r -> {
            JsonObject parent = api.parentOf(r);
            JsonArray children = new JsonArray();
            children.add(childOf(api, parent, r.get("userId")).get("id"));
            return order(api, parent, children, r.get("items"), r.get("channel"), r.get("couponCode"));
        });
        api.route("pay/queryTrade", r -> {
            JsonObject order = orderOf(api, r);
            if (order.get("status").getAsInt() != 0) {
                throw new AppApi.ApiError(1, order.get("status").getAsInt() == 1 ? "订单已支付" : "订单已取消");
            }
            if (order.has("voucherId")) {
                // the voucher may have been used by another order since this one was made
                afterVoucher(api, order.getAsJsonArray("childIds"), 0, order.get("voucherId").getAsString());
            }
            return payParams(order);
        });
        api.route("pay/cancelOrder", r -> {
            JsonObject order = orderOf(api, r);
            if (order.get("status").getAsInt() != 0) {
                throw new AppApi.ApiError(1, "只能取消等待支付的订单");
            }
            order.addProperty("status", 3);
            return new JsonObject();
        });
        api.route("pay/getPayResult", r -> {
            // an order's children once it is paid; without an order (a trial), the children the server made VIP
            JsonObject parent = api.parentOf(r);
            JsonArray children = JsonParser.parseString(r.get("userIds")).getAsJsonArray();
            if (r.get("orderId", "").isEmpty()) {
                for (JsonElement id : children) {
                    if (!vips(api).has(childOf(api, parent, id.getAsString()).get("id").getAsString())) {
                        throw new AppApi.ApiError(NOT_PAID, "支付结果确认中");
                    }
                }
            } else {
                JsonObject order = orderOf(api, r);
                if (order.get("status").getAsInt() != 1) {
                    throw new AppApi.ApiError(NOT_PAID, "支付结果确认中");
                }
                children = order.getAsJsonArray("childIds");
            }
            JsonArray accounts = new JsonArray();
            for (JsonElement id : children) {
                JsonObject account = new JsonObject();
                account.add("userId", id);
                account.add("vipInfo", vips(api).get(id.getAsString()));
                accounts.add(account);
            }
            return accounts;
        });
        api.route("pay/getOrders", r -> orders(api, r));
        api.route("pay/getVacationPayItems", r -> vacationItems(api, r));
        api.route("pay/payOrder", r -> courseOrder(api, r));
        api.route("pocket/getCourseBanner", r -> {
            childOf(api, api.parentOf(r), r.get("studentId"));
            return api.data().get("courseBanners");
        });
        api.route("pocket/getCourseParam", r -> {
            childOf(api, api.parentOf(r), r.get("studentId"));
            return api.data().get("courseParams");
        });
        api.route("pocket/getCourseList", r -> {
            String childId = childOf(api, api.parentOf(r), r.get("studentId")).get("id").getAsString();
            JsonArray found = new JsonArray();
            for (JsonElement item : api.data().getAsJsonArray("courses")) {
                JsonObject course = item.getAsJsonObject();
                if (matches(r.get("gradeCode", ""), course.get("gradeCode")) && matches(r.get("subjectCode", ""), course.get("subjectCode"))
                        && matches(r.get("courseType", ""), course.get("modeType"))) {
                    found.add(course(api, course, childId));
                }
            }
            return page(found, r);
        });
        api.route("pocket/getMyCourses", r -> {
            String childId = childOf(api, api.parentOf(r), r.get("studentId")).get("id").getAsString();
            JsonArray mine = new JsonArray();
            for (JsonElement item : api.data().getAsJsonArray("courses")) {
                if (signedUp(api, childId, item.getAsJsonObject().get("id").getAsString())) {
                    mine.add(course(api, item.getAsJsonObject(), childId));
                }
            }
            return page(mine, r);
        });
        api.route("pay/payOrderWithCoupon", r -> vacationOrder(api, r));
        api.route("pay/submitVipFeedback", r -> {
            JsonObject parent = api.parentOf(r);
            String phone = r.get("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new AppApi.ApiError(1, "请填写正确的手机号");
            }
            JsonObject feedback = new JsonObject();
            feedback.add("parentId", parent.get("id"));
            feedback.addProperty("phone", phone);
            feedback.addProperty("time", System.currentTimeMillis());
            api.data().getAsJsonArray("vipFeedback").add(feedback);
            return new JsonObject();
        });
        api.route("child/getChildInfo", r -> {
            JsonObject parent = api.parentOf(r);
            JsonObject student = childOf(api, parent, r.get("childrenId"));
            String id = student.get("id").getAsString();
            return withVip(api, api.childInfo(student, id.equals(api.currentChild(parent))));
        });
    }

    /**
     * The payment provider's word that an order was paid (a test stands for the provider): the
     * unpaid order becomes paid and its children get the VIP it sells.
     */
    public static void confirmPaid(AppApi api, String orderId) {
        synchronized (api) {
            JsonObject order = api.find("orders", "id", orderId);
            if (order == null || order.get("status").getAsInt() != 0) {
                throw new IllegalStateException("没有等待支付的订单 " + orderId);
            }
            paid(api, order);
        }
    }

    /** A child info with the VIP state the server recorded (paid orders, granted trials). */
    static JsonObject withVip(AppApi api, JsonObject child) {
        String id = child.getAsJsonObject("user").get("id").getAsString();
        JsonObject vip = vips(api).getAsJsonObject(id);
        JsonObject student = api.find("students", "id", id);
        child.addProperty("coexist", api.data().has("coexistSchools")
                && api.data().getAsJsonArray("coexistSchools").contains(student.get("schoolId")));
        if (vip != null && vip.get("vipEndTime").getAsLong() > System.currentTimeMillis()) {
            child.getAsJsonObject("account").add("vipInfo", vip);
            child.addProperty("isVIP", true);
        }
        JsonArray trials = trialsOf(api, id);
        child.addProperty("hasTrial", trials.size() > 0);
        child.add("trialList", trials);
        return child;
    }

    // ------------------------------------------------------------------ 体验券与代金券

    private static JsonArray trialsOf(AppApi api, AppApi.Request r) {
        return trialsOf(api, childOf(api, api.parentOf(r), r.get("childrenId")).get("id").getAsString());
    }

    private static JsonArray trialsOf(AppApi api, String childId) {
        JsonArray list = new JsonArray();
        for (JsonElement item : api.data().getAsJsonArray("trials")) {
            JsonObject trial = item.getAsJsonObject();
            if (trial.get("childId").getAsString().equals(childId) && !trial.get("used").getAsBoolean()) {
                JsonObject info = new JsonObject();
                info.add("id", trial.get("id"));
                info.add("itemId", trial.get("itemId"));
                info.add("name", trial.get("name"));
                info.add("detail", trial.get("detail"));
                info.addProperty("status", 1);
                JsonObject area = new JsonObject();
                area.add("id", trial.get("areaId"));
                info.add("area", area);
                JsonObject expVip = new JsonObject();
                expVip.addProperty("endTime", trial.get("endTime").getAsString());
                JsonObject effect = new JsonObject();
                effect.addProperty("expVIP", expVip.toString());
                JsonObject effectInfo = new JsonObject();
                effectInfo.addProperty("effect", effect.toString());
                info.add("effectInfo", effectInfo);
                JsonObject price = new JsonObject();
                price.add("payMaterial", trial.get("materialId"));
                price.addProperty("price", 0);
                price.addProperty("originPrice", 0);
                JsonArray prices = new JsonArray();
                prices.add(price);
                info.add("prices", prices);
                list.add(info);
            }
        }
        return list;
    }

    private static JsonElement commitTrial(AppApi api, AppApi.Request r) {
        JsonObject student = childOf(api, api.parentOf(r), r.get("childrenId"));
        String childId = student.get("id").getAsString();
        JsonObject trial = api.find("trials", "id", r.get("trialId"));
        if (trial == null || !trial.get("childId").getAsString().equals(childId)
                || !trial.get("materialId").getAsString().equals(r.get("materialId"))) {
            throw new AppApi.ApiError(1, "没有找到该体验券");
        }
        if (trial.get("used").getAsBoolean()) {
            throw new AppApi.ApiError(1, "体验券已使用");
        }
        JsonObject vip = vips(api).getAsJsonObject(childId);
        if (vip != null && vip.get("vipLevel").getAsInt() > 1 && vip.get("vipEndTime").getAsLong() > System.currentTimeMillis()) {
            throw new AppApi.ApiError(1, "正式会员无需使用体验券~");
        }
        trial.addProperty("used", true);
        grant(api, childId, 1, trial.get("days").getAsInt());
        return new JsonObject();
    }

    private static JsonArray vouchersOf(AppApi api, AppApi.Request r) {
        String childId = childOf(api, api.parentOf(r), r.get("childrenId")).get("id").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement item : api.data().getAsJsonArray("vouchers")) {
            JsonObject voucher = item.getAsJsonObject();
            if (voucher.get("childId").getAsString().equals(childId) && !voucher.get("used").getAsBoolean()) {
                JsonObject effect = new JsonObject();
                effect.addProperty("endTime", voucher.get("endTime").getAsString());
                effect.addProperty("reductionPrice", voucher.get("reductionPrice").getAsString());
                JsonObject effectInfo = new JsonObject();
                effectInfo.addProperty("effect", effect.toString());
                JsonObject info = new JsonObject();
                info.add("id", voucher.get("id"));
                info.addProperty("itemCount", 1);
                info.addProperty("effectInfo", effectInfo.toString());
                list.add(info);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ 会员商品与订单

    private static JsonElement itemsByTags(AppApi api, AppApi.Request r) {
        childOf(api, api.parentOf(r), r.get("childrenId"));
        String tags = r.get("tags");
        JsonArray list = new JsonArray();
        for (JsonElement item : api.data().getAsJsonArray("products")) {
            JsonObject product = item.getAsJsonObject();
            if (product.get("tag").getAsString().equals(tags)) {
                JsonObject info = new JsonObject();
                for (String key : new String[]{"id", "name", "detail", "unit", "number"}) {
                    info.add(key, product.get(key));
                }
                info.addProperty("type", "VIP");
                info.addProperty("status", 1);
                JsonObject price = new JsonObject();
                price.addProperty("payMaterial", "RMB");
                price.add("price", product.get("price"));
                price.add("originPrice", product.get("originPrice"));
                JsonArray prices = new JsonArray();
                prices.add(price);
                info.add("prices", prices);
                list.add(info);
            }
        }
        return list(list);
    }

    private static JsonElement upgradePrice(AppApi api, AppApi.Request r) {
        String childId = childOf(api, api.parentOf(r), r.get("childrenId")).get("id").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("priceDif", upgradeYuan(api, childId, r.get("vipLevel")) * 100);
        return answer;
    }

    /**
     * What a formal silver VIP (level 3) pays in yuan to become gold (level 2) until its end time:
     * the gold price of the days left less the silver package's balance for them (each by its
     * one-year price, days counted from today as the app counts them); others are refused.
     */
    private static int upgradeYuan(AppApi api, String childId, String toLevel) {
        JsonObject vip = vips(api).getAsJsonObject(childId);
        if (vip == null || vip.get("vipLevel").getAsInt() != 3 || vip.get("vipEndTime").getAsLong() <= System.currentTimeMillis()
                || !"2".equals(toLevel)) {
            throw new AppApi.ApiError(1, "只有基础会员可以升级为学霸");
        }
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        long days = (vip.get("vipEndTime").getAsLong() - today) / DAY;
        return (int) ((price(api, "NORMAL_VIP") - price(api, "SIMPLE_VIP")) * days / 365);
    }

    /**
     * The upgrade order GetVipFragment makes with PayManager.payItem(childId, 3, 2, ..): itemId
     * carries the child, count the order kind 3 (GetVipFragment.UPDATE_VIP) and userId the level 2
     * (gold) the silver child is raised to, keeping its end time. The price is the upgrade
     * difference less the voucher; a zero price is paid at once.
     */
    private static JsonElement upgradeOrder(AppApi api, AppApi.Request r) {
        JsonObject parent = api.parentOf(r);
        String childId = childOf(api, parent, r.get("itemId")).get("id").getAsString();
        if (!"3".equals(r.get("count"))) {
            throw new AppApi.ApiError(1, "商品不存在");
        }
        int amount = upgradeYuan(api, childId, r.get("userId"));
        JsonArray children = new JsonArray();
        children.add(childId);
        String couponCode = r.get("couponCode", "");
        if (!couponCode.isEmpty()) {
            amount = afterVoucher(api, children, amount, couponCode);
        }
        JsonObject order = newOrder(api, parent, children, amount, r.get("channel"), couponCode);
        order.addProperty("upgradeTo", 2);
        if (amount == 0) {
            paid(api, order);
        }
        return payParams(order);
    }

    /** Checks the child's unused voucher and gives the amount left to pay; the voucher is used when the order is paid. */
    private static int afterVoucher(AppApi api, JsonArray children, int amount, String couponCode) {
        JsonObject voucher = api.find("vouchers", "id", couponCode);
        if (voucher == null || voucher.get("used").getAsBoolean()
                || !voucher.get("childId").equals(children.get(0))) {
            throw new AppApi.ApiError(1, "代金券不可用");
        }
        return Math.max(0, amount - voucher.get("reductionPrice").getAsInt());
    }

    /** Stores an unpaid order of the parent for the children, with the voucher it takes (null or empty: none). */
    private static JsonObject newOrder(AppApi api, JsonObject parent, JsonArray children, int amount, String channel, String couponCode) {
        JsonArray orders = api.data().getAsJsonArray("orders");
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("id", "PO" + now + orders.size());
        order.add("parentId", parent.get("id"));
        order.add("childIds", children);
        order.addProperty("amount", amount);
        order.addProperty("channel", channel);
        order.addProperty("createTime", now);
        order.addProperty("status", 0);
        if (couponCode != null && !couponCode.isEmpty()) {
            order.addProperty("voucherId", couponCode);
        }
        orders.add(order);
        return order;
    }

    /** Makes an unpaid order for count items; a voucher is taken off the price, a zero price is paid at once. */
    private static JsonElement order(AppApi api, JsonObject parent, JsonArray children, String itemsText,
                                     String channel, String couponCode) {
        JsonObject items = JsonParser.parseString(itemsText).getAsJsonObject();
        JsonObject product = api.find("products", "id", items.get("itemId").getAsString());
        if (product == null) {
            throw new AppApi.ApiError(1, "商品不存在");
        }
        int count = items.get("count").getAsInt();
        if (count < 1) {
            throw new AppApi.ApiError(1, "购买数量不正确");
        }
        int amount = product.get("price").getAsInt() * count;
        if (couponCode != null) {
            amount = afterVoucher(api, children, amount, couponCode);
        }
        JsonObject order = newOrder(api, parent, children, amount, channel, couponCode);
        order.add("itemId", product.get("id"));
        order.addProperty("count", count);
        if (amount == 0) {
            paid(api, order);
        }
        return payParams(order);
    }

    private static JsonObject payParams(JsonObject order) {
        String id = order.get("id").getAsString();
        JsonObject params = new JsonObject();
        params.addProperty("orderId", id);
        params.addProperty("orderTime", order.get("createTime").getAsString());
        // Unlike a real WeChat Pay prepay answer, this one is not signed with a merchant key:
        // appid and partnerid are fixed values, and sign and noncestr are hex hash codes of the
        // order id. The fields keep the shape that the payment SDKs expect, but real payments
        // would be refused.
        params.addProperty("alipaySign", "out_trade_no=\"" + id + "\"&total_fee=\"" + order.get("amount").getAsString() + "\"");
        params.addProperty("appid", "YOUR_WECHAT_APP_ID");
        params.addProperty("partnerid", "1000000001");
        params.addProperty("prepayid", "wx" + id);
        params.addProperty("package", "Sign=WXPay");
        params.addProperty("noncestr", Integer.toHexString(id.hashCode()));
        params.addProperty("timestamp", String.valueOf(order.get("createTime").getAsLong() / 1000));
        params.addProperty("sign", Integer.toHexString((id + "sign").hashCode()));
        params.addProperty("tn", "tn" + id);
        return params;
    }

    private static JsonElement orders(AppApi api, AppApi.Request r) {
        JsonObject parent = api.parentOf(r);
        long start = Long.parseLong(r.get("startTime"));
        long end = Long.parseLong(r.get("endTime"));
        int pageIndex = Integer.parseInt(r.get("pageIndex"));
        int pageSize = Integer.parseInt(r.get("pageSize"));
        JsonArray mine = new JsonArray();
        JsonArray orders = api.data().getAsJsonArray("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            long time = order.get("createTime").getAsLong();
            if (order.get("parentId").equals(parent.get("id")) && time >= start && time <= end) {
                mine.add(order);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < mine.size() && i < pageIndex * pageSize; i++) {
            JsonObject order = mine.get(i).getAsJsonObject();
            JsonObject activeVip = new JsonObject();
            if (order.has("itemId")) {
                activeVip.addProperty("duration", api.find("products", "id", order.get("itemId").getAsString()).get("number").getAsInt() + "Y");
            }
            JsonObject effect = new JsonObject();
            effect.addProperty("activeVIP", activeVip.toString());
            JsonObject deliver = new JsonObject();
            deliver.addProperty("effect", effect.toString());
            deliver.add("userIds", order.get("childIds"));
            JsonObject detail = new JsonObject();
            detail.addProperty("deliverInfo", deliver.toString());
            JsonArray details = new JsonArray();
            details.add(detail);
            JsonObject info = new JsonObject();
            info.add("id", order.get("id"));
            info.add("createTime", order.get("createTime"));
            info.addProperty("ammount", order.get("amount").getAsString());
            info.add("payType", order.get("channel"));
            info.add("status", order.get("status"));
            info.add("details", details);
            page.add(info);
        }
        return list(page);
    }

    // ------------------------------------------------------------------ 假期作业

    private static JsonElement vacationItems(AppApi api, AppApi.Request r) {
        String childId = childOf(api, api.parentOf(r), r.get("childrenId")).get("id").getAsString();
        JsonArray items = new JsonArray();
        for (JsonElement item : api.data().getAsJsonArray("vacationItems")) {
            JsonObject source = item.getAsJsonObject();
            if (source.get("branchTaskId").getAsString().equals(r.get("branchTaskId"))) {
                JsonObject info = new JsonObject();
                for (String key : new String[]{"itemId", "itemName", "itemType", "oriPrice"}) {
                    info.add(key, source.get(key));
                }
                info.addProperty("curPrice", itemPrice(api, source));
                info.addProperty("isbuy", bought(api, childId, source));
                items.add(info);
            }
        }
        return items;
    }

    /** A holiday item's price in yuan: its packages' prices (in fen, as the homework page sums them). */
    private static double itemPrice(AppApi api, JsonObject item) {
        int fen = 0;
        for (JsonElement packageId : item.getAsJsonArray("packageIds")) {
            fen += api.find("vacationPackages", "packageId", packageId.getAsString()).get("price").getAsInt();
        }
        return fen / 100.0;
    }

    /** Whether paid orders unlocked every package of the holiday item for the child. */
    private static boolean bought(AppApi api, String childId, JsonObject item) {
        for (JsonElement packageId : item.getAsJsonArray("packageIds")) {
            if (!api.data().getAsJsonArray("vacationPurchases").contains(purchase(new JsonPrimitive(childId), packageId))) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject purchase(JsonElement childId, JsonElement packageId) {
        JsonObject purchase = new JsonObject();
        purchase.add("childId", childId);
        purchase.add("packageId", packageId);
        return purchase;
    }

    /** An unpaid order for holiday items: orderId holds the item ids, id the branch task. */
    private static JsonElement vacationOrder(AppApi api, AppApi.Request r) {
        JsonObject parent = api.parentOf(r);
        JsonArray children = new JsonArray();
        children.add(childOf(api, parent, r.get("childrenId")).get("id"));
        JsonArray items = new JsonArray();
        double amount = 0;
        for (String id : r.get("orderId").split(",")) {
            JsonObject item = api.find("vacationItems", "itemId", id);
            if (item == null || !item.get("branchTaskId").getAsString().equals(r.get("id"))) {
                throw new AppApi.ApiError(1, "商品不存在");
            }
            items.add(id);
            amount += itemPrice(api, item);
        }
        JsonArray orders = api.data().getAsJsonArray("orders");
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("id", "PO" + now + orders.size());
        order.add("parentId", parent.get("id"));
        order.add("childIds", children);
        order.add("vacationItems", items);
        order.addProperty("amount", Math.round(amount * 100) / 100.0);
        order.addProperty("channel", r.get("channel"));
        order.addProperty("createTime", now);
        order.addProperty("status", 0);
        orders.add(order);
        return payParams(order);
    }

    // ------------------------------------------------------------------ 口袋课堂

    /** A filter code matches when it is empty or "00..." (all) or equals the value. */
    private static boolean matches(String code, JsonElement value) {
        return code.isEmpty() || code.startsWith("00") || code.equals(value.getAsString());
    }

    private static JsonObject course(AppApi api, JsonObject course, String childId) {
        JsonObject info = course.deepCopy();
        info.addProperty("isBuy", signedUp(api, childId, course.get("id").getAsString()));
        info.addProperty("buyCount", signUps(api, course.get("id").getAsString()));
        return info;
    }

    private static boolean signedUp(AppApi api, String childId, String courseId) {
        for (JsonElement item : api.data().getAsJsonArray("courseSignups")) {
            JsonObject signUp = item.getAsJsonObject();
            if (signUp.get("childId").getAsString().equals(childId) && signUp.get("courseId").getAsString().equals(courseId)) {
                return true;
            }
        }
        return false;
    }

    private static int signUps(AppApi api, String courseId) {
        int count = 0;
        for (JsonElement item : api.data().getAsJsonArray("courseSignups")) {
            if (item.getAsJsonObject().get("courseId").getAsString().equals(courseId)) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject page(JsonArray all, AppApi.Request r) {
        int pageIndex = Integer.parseInt(r.get("pageIndex"));
        int pageSize = Integer.parseInt(r.get("pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < all.size() && i < pageIndex * pageSize; i++) {
            page.add(all.get(i));
        }
        JsonObject answer = list(page);
        answer.addProperty("totalCount", all.size());
        return answer;
    }

    /** Signs the child up for a course: a free one at once, a paid one through an unpaid order. */
    private static JsonElement courseOrder(AppApi api, AppApi.Request r) {
        JsonObject parent = api.parentOf(r);
        String childId = childOf(api, parent, r.get("childrenId")).get("id").getAsString();
        JsonObject course = api.find("courses", "id", r.get("orderId"));
        if (course == null) {
            throw new AppApi.ApiError(1, "课程不存在");
        }
        if (signedUp(api, childId, course.get("id").getAsString())) {
            throw new AppApi.ApiError(1, "已报名该课程");
        }
        if (signUps(api, course.get("id").getAsString()) >= course.get("maxJoinCount").getAsInt()) {
            throw new AppApi.ApiError(1, "课程名额已抢光");
        }
        JsonArray children = new JsonArray();
        children.add(childId);
        JsonArray orders = api.data().getAsJsonArray("orders");
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("id", "PO" + now + orders.size());
        order.add("parentId", parent.get("id"));
        order.add("childIds", children);
        order.add("courseId", course.get("id"));
        order.addProperty("amount", course.get("discountPrice").getAsInt() / 100.0);
        order.addProperty("channel", r.get("channel"));
        order.addProperty("createTime", now);
        order.addProperty("status", 0);
        orders.add(order);
        if (course.get("discountPrice").getAsInt() == 0) {
            paid(api, order);
        }
        return payParams(order);
    }

    // ------------------------------------------------------------------ 会员状态

    /**
     * Marks an order paid and uses its voucher; gives its child the course or the holiday packages
     * (vacationPurchases), or its children the VIP level for the years of the count it charged.
     */
    private static void paid(AppApi api, JsonObject order) {
        order.addProperty("status", 1);
        if (order.has("voucherId")) {
            api.find("vouchers", "id", order.get("voucherId").getAsString()).addProperty("used", true);
        }
        if (order.has("vacationItems")) {
            for (JsonElement id : order.getAsJsonArray("vacationItems")) {
                for (JsonElement packageId : api.find("vacationItems", "itemId", id.getAsString()).getAsJsonArray("packageIds")) {
                    api.data().getAsJsonArray("vacationPurchases").add(purchase(order.getAsJsonArray("childIds").get(0), packageId));
                }
            }
        }
        if (order.has("courseId")) {
            JsonObject signUp = new JsonObject();
            signUp.add("childId", order.getAsJsonArray("childIds").get(0));
            signUp.add("courseId", order.get("courseId"));
            api.data().getAsJsonArray("courseSignups").add(signUp);
        }
        if (order.has("upgradeTo")) {
            vips(api).getAsJsonObject(order.getAsJsonArray("childIds").get(0).getAsString()).add("vipLevel", order.get("upgradeTo"));
        }
        if (!order.has("itemId")) {
            return;
        }
        JsonObject product = api.find("products", "id", order.get("itemId").getAsString());
        JsonArray children = order.getAsJsonArray("childIds");
        for (JsonElement id : children) {
            grant(api, id.getAsString(), product.get("vipLevel").getAsInt(),
                    365 * product.get("number").getAsInt() * order.get("count").getAsInt() / children.size());
        }
    }

    /** Extends (or starts) a child's VIP by days at the level; a formal level replaces a trial. */
    private static void grant(AppApi api, String childId, int level, int days) {
        JsonObject vip = vips(api).getAsJsonObject(childId);
        long now = System.currentTimeMillis();
        long from = vip != null && vip.get("vipEndTime").getAsLong() > now
                && (vip.get("vipLevel").getAsInt() == level) ? vip.get("vipEndTime").getAsLong() : now;
        JsonObject next = new JsonObject();
        next.addProperty("vipLevel", level);
        next.addProperty("vipEndTime", from + days * DAY);
        vips(api).add(childId, next);
    }

    /** The VIP level a child has now (0 when not VIP). */
    static int vipLevel(AppApi api, String childId) {
        JsonObject vip = vips(api).getAsJsonObject(childId);
        return vip != null && vip.get("vipEndTime").getAsLong() > System.currentTimeMillis() ? vip.get("vipLevel").getAsInt() : 0;
    }

    private static JsonObject vips(AppApi api) {
        if (!api.data().has("vips")) {
            api.data().add("vips", new JsonObject());
        }
        return api.data().getAsJsonObject("vips");
    }

    private static int price(AppApi api, String tag) {
        for (JsonElement item : api.data().getAsJsonArray("products")) {
            if (item.getAsJsonObject().get("tag").getAsString().equals(tag)) {
                return item.getAsJsonObject().get("price").getAsInt();
            }
        }
        throw new AppApi.ApiError(1, "商品不存在");
    }

    private static JsonObject orderOf(AppApi api, AppApi.Request r) {
        JsonObject parent = api.parentOf(r);
        JsonObject order = api.find("orders", "id", r.get("orderId"));
        if (order == null || !order.get("parentId").equals(parent.get("id"))) {
            throw new AppApi.ApiError(1, "订单不存在");
        }
        return order;
    }

    /** The parent's child with that id (a student), or error 1. */
    static JsonObject childOf(AppApi api, JsonObject parent, String id) {
        if (!parent.getAsJsonArray("children").contains(new JsonPrimitive(id))) {
            throw new AppApi.ApiError(1, "没有找到该孩子");
        }
        return api.find("students", "id", id);
    }

    private static JsonObject list(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }
}

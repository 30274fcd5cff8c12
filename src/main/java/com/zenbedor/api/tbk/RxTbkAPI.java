/*
 * Static entry points that start item lookups and searches on the TbkAPI service of the
 * XMAPIClient singleton. Each call applies the RxSchedulers.io transformer and subscribes the
 * caller's subscriber. It then adds the resulting Subscription to the RxAppService composite for
 * the given id, so it can be cancelled together with others under that id, and also returns it.
 * getSearchItems turns a SearchParas into a flat query map and adds price bounds only when they
 * form a valid integer range.
 */
package com.zenbedor.api.tbk;

import com.zenbedor.api.net.XMAPIClient;
import com.zenbedor.api.tbk.pojo.SearchParas;
import com.zenbedor.api.tbk.pojo.TbkItem;
import com.xm.core.datamodel.BaseData;
import com.xm.core.rxjava.RxAppService;
import com.xm.core.rxjava.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

public class RxTbkAPI {

    /**
     * Equals the name of ItemsSort.defaultSort; getSearchItems compares the sort text with it and
     * sends an empty sort when they match.
     */
    public static String defaultSort = "defaultSort";

    /**
     * Constant names are sent as the sort query value, except defaultSort, which is sent as an
     * empty string.
     */
    public enum ItemsSort {
        defaultSort,
        total_sales_des,
        tk_total_sales_des,
        tk_rate_des
    }

    public static Subscription getItems(int id, String itemIds, Subscriber<BaseData<ArrayList<TbkItem>>> subscriber) {
        Subscription subscription = XMAPIClient.getInstance().getTbkAPI().getItems(itemIds, 2)
                .compose(RxSchedulers.<BaseData<ArrayList<TbkItem>>>io())
                .subscribe(subscriber);
        // Registering under id ties this request to the other subscriptions kept for that id.
        RxAppService.getInstance().getCompositeSubscription(id).add(subscription);
        return subscription;
    }

    public static Subscription getItemsWithRebate(int id, String itemIds, Subscriber<BaseData<ArrayList<TbkItem>>> subscriber) {
        Subscription subscription = XMAPIClient.getInstance().getTbkAPI().getItemsWithRebate(itemIds, 2, 3)
                .compose(RxSchedulers.<BaseData<ArrayList<TbkItem>>>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(id).add(subscription);
        return subscription;
    }

    public static Subscription getSearchItems(int id, SearchParas searchParas, int page_no, int page_size, Subscriber<BaseData<ArrayList<TbkItem>>> subscriberBaseData) {
        Map<String, String> params = new HashMap<String, String>();

        boolean searchPrice = false;

        // Both prices must be non-empty integers with end >= start. "10" and "50" enable the price
        // filter. "50" and "10" fail the comparison, and "9.9" throws and is ignored, so in both
        // cases no price bounds are sent.
        if (searchParas.getStartPrice() != null && !searchParas.getStartPrice().equals("")
                && searchParas.getEndPrice()!= null && !searchParas.getEndPrice().equals("")
                ){
            try {
                int start_price = Integer.parseInt(searchParas.getStartPrice());
                int end_price = Integer.parseInt(searchParas.getEndPrice());
                if (end_price>=start_price){
                    searchPrice = true;
                }
            } catch (NumberFormatException e) {
                // 价格不是整数时不按价格搜索
            }
        }

        String area = getSearchArea(searchParas.getArea());
        String sort = searchParas.getSort().toString();

        params.put("q", searchParas.getKey());
        params.put("page_no", String.valueOf(page_no));
        params.put("page_size", String.valueOf(page_size));
        // For example, total_sales_des is sent as is, while defaultSort is sent as "".
        params.put("sort", sort.equals(defaultSort) ? "" : sort);
        params.put("itemloc", area);
        params.put("is_tmall", searchParas.isTmallItems() ? "1" : "0");
        params.put("platform", "2");
        params.put("type", "3");

        if (searchPrice){
            params.put("start_price",searchParas.getStartPrice());
            params.put("end_price",searchParas.getEndPrice());
        }


        Subscription subscription = XMAPIClient.getInstance().getTbkAPI()
                .getSearchItems(params)
                .compose(RxSchedulers.<BaseData<ArrayList<TbkItem>>>io())
                .subscribe(subscriberBaseData);
        RxAppService.getInstance().getCompositeSubscription(id).add(subscription);
        return subscription;
    }

    /**
     * Maps a region group name to a comma-separated province list. Null and the all-regions label
     * give an empty string, and any other value is passed through unchanged.
     */
    private static String getSearchArea(String s) {
        if (s == null) {
            return "";
        }
        if (s.equals("全部")) {
            return "";
        } else if (s.equals("江浙沪")) {
            return "江苏,浙江,上海";
        } else if (s.equals("珠三角")) {
            return "广东";
        } else if (s.equals("港澳台")) {
            return "香港,澳门,台湾";
        } else {
            return s;
        }
    }
}

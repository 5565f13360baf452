/*
 * Serializable request bean for one order. It holds vehicle, model, company, line, shift and
 * driver ids, start and destination names with their coordinates, and the departure date. It also
 * holds the order phone, contact ids, passenger and vehicle counts, ticket-check and discount
 * flags, and the deposit and balance amounts. It declares fields only, with no methods.
 */
package com.lanvelia.user.beans;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class OrderDetailRequest implements Serializable {
    private Long carId;
    private Long carModelId;     // 车型
    private Long companyId;

    private String begin;                           //  出发地
    /**
     * Every field uses a boxed wrapper type, so any of them, these coordinates included, can be
     * null when not set.
     */
    private Double beginLat;                        //  出发地经纬度(lat)
    private Double beginLon;                        //  出发地经纬度(lon)
    private String end;                             //  目的地
    private Double endLat;                          //  目的地经纬度(lat)
    private Double endLon;                          //  目的地经纬度(lon)

    private Boolean isCompany;
    private Long charteredNum;

    private Integer carNum;                 //包车订单车辆数

    private Date departureTime;            //出发日期

    private String phone;           //  订单手机号

    private List<Long> userContactsIdList;  //  联系人ID数组

    private Integer passengerChecking;      //  是否验票

    private Integer passengerNum;      //  乘车人数

    private Boolean isDiscount;             //是否使用优惠卡

    private BigDecimal earnest;            //定金

    private BigDecimal balancePayment;            //尾款

    private Integer collectNum;   //已经收取人数

    private String pickup;

    private String  send;

    private Long    lineId;

    private Long    shiftId;    //班次id

    private Long  driverId;  //司机id
}

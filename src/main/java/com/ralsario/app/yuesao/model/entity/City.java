/*
 * Plain city record; new instances default to sentinel id -999 and a nationwide name.
 */
package com.ralsario.app.yuesao.model.entity;

public class City {
    public int city_id;
    public String city_name;

    public City(){
        city_id = -999;
        city_name = "全国";
    }
}

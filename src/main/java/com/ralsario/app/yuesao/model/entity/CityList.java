/*
 * Wraps a list of City records under one public RECORDS field.
 */
package com.ralsario.app.yuesao.model.entity;

import java.util.List;

public class CityList {
    public List<City> RECORDS;
}

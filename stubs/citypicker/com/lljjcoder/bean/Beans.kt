// Stand-in for citypicker (com.lljjcoder.bean), written from this app's calls: the three levels a pick delivers.
package com.lljjcoder.bean

class ProvinceBean(val name: String)

class CityBean(val name: String)

class DistrictBean(val name: String)

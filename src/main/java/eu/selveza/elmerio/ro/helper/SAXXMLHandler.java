package eu.selveza.elmerio.ro.helper;

import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.model.City;
import eu.selveza.elmerio.ro.model.Zone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds cities and their zones; tempCity and zona hold the element being filled,
 * so child tags must come inside an open city or zone.
 */
public class SAXXMLHandler extends DefaultHandler {

	private List<City> parcare = new ArrayList<City>(); // lista cu orasele parsate
	private City tempCity; // obiect auxiliar/temporar de tip City pentru procesarea lui pana la adaugarea in lista generala
	private String tempVal; // valoarea temporara pentru salvarea setarilor de jos
	private Zone zona;
	private int startHourAndMinuteAsInt = 0;
	
	private int endHourAndMinuteAsInt = 0;
	
	StringBuilder textContent = new StringBuilder();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public List<City> getParcare(){
		return parcare;
	}

	@Override
	public void startElement(String s, String s1, String qName, Attributes attributes) {
		// Text is collected fresh per element, so the value read in endElement is only the text
		// since the last start tag.
		tempVal = "";
		textContent.setLength(0);
		if (qName.equalsIgnoreCase("city")) {
			tempCity = new City();
		}
		if (qName.equalsIgnoreCase("zone")) {
			zona = new Zone();
		}

		// Piata/Traficul greu
		if (qName.equalsIgnoreCase("city_traficgreu")) {
			// Heavy traffic cities and zones reuse the City and Zone types; only the closing tag
			// sets the city type.
			tempCity = new City();
		}
		if (qName.equalsIgnoreCase("zone_tg")) {
			zona = new Zone();
		}

	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one text node in several chunks, so they are appended rather than
		// assigned.
		textContent.append(ch, start, length);
	}

	@Override
	public void endElement(String s, String s1, String qName) {
		tempVal = textContent.toString();
		// Days are split on ";" and each day on "-", e.g. "0800-1800;0900-1300" gives day 0 start
		// 800, end 1800 and day 1 start 900, end 1300. A day without "-" throws.
		if (qName.equals("week_schedule")) {
			String[] zileSchedule = tempVal.split(";");
			String[] orarZi;

			for (int i = 0 ; i < zileSchedule.length; i++){
				orarZi = zileSchedule[i].split("-");
				zona.setDowStart(i,convertHourAndMinuteToInt(orarZi[0]));
				zona.setDowEnd(i,convertHourAndMinuteToInt(orarZi[1]));
			}
		} else if (qName.equals("name")) {
			zona.setName(tempVal);
		} else if (qName.equals("name_en")) {
			zona.setNameEN(tempVal);
		} else if (qName.equals("name_hu")) {
			zona.setNameHU(tempVal);
		} else if (qName.equals("numberbeep")) {
			zona.setBeepNumber(tempVal);
		} else if (qName.equals("numberstop")) {
			zona.setStopNumber(tempVal);
		} else if (qName.equals("price")) {
			zona.setPrice(convertXMLSettingToFloat(tempVal,0.0F));
		} else if (qName.equals("pricebip")) {
			zona.setBeepPrice(convertXMLSettingToFloat(tempVal,0.0F));
		} else if (qName.equals("pricecard")) {
			zona.setPriceCard(convertXMLSettingToFloat(tempVal,0.0F));
		} else if (qName.equals("duration_min")) {
			// Integer.parseInt throws on empty text here, unlike id_zona and number, which skip
			// empty values.
			zona.setDurationMin(Integer.parseInt(tempVal));
		} else if (qName.equals("duration_max")) {
			zona.setDurationMax(Integer.parseInt(tempVal));
		} else if (qName.equals("id_zona")) {
            if (!tempVal.equals("")) {
                zona.setId(Integer.parseInt(tempVal));
            }
		} else if (qName.equals("durationminutes")) { // durata maxima a platii, in minute
			zona.setDurationMinutes(Integer.parseInt(tempVal));
		} else if (qName.equals("prefix")) {
			zona.setPrefix(tempVal);
		} else if (qName.equals("number")) {
            if (!tempVal.equals("")) {
                zona.setNumber(Integer.parseInt(tempVal));
            }
		} else if (qName.equals("orange") || qName.equals("vodafone") || qName.equals("cosmote") || qName.equals("digi")) {
			// The tag name itself is stored as the operator key.
			zona.setOperator(qName, tempVal); //adaugam operatorul si valoarea lui in zona
		} else if (qName.equals("verificaorar")) {
			zona.setShouldCheckSchedule(convertXMLSettingToBool(tempVal,false));
		} else if (qName.equals("hidezone")) {
			zona.setHideZone(convertXMLSettingToBool(tempVal,false));
		} else if (qName.equals("tparkignore")) {
			zona.setElmerioIgnore(convertXMLSettingToBool(tempVal,false));
        } else if (qName.equals("isdebugzone")) {
            zona.setDebugZone(convertXMLSettingToBool(tempVal,false));
		} else if (qName.equals("id_geo_zone")) {
			zona.setGeoZoneId(Integer.parseInt(tempVal));
			// Any zone with a geo zone id marks its whole city as having geo zones.
			tempCity.setHasGeoZones(true);
		} else if (qName.equals("isgranularpaymentzone")) {
			zona.setIsGranularPaymentZone(convertXMLSettingToBool(tempVal,false));
		} else if (qName.equals("granularityminutes")) {
			zona.setGranularityMinutes(Integer.parseInt(tempVal));
		} else if (qName.equals("hidedurationminutes")) {
			zona.setHideDurationMinutes(convertXMLSettingToBool(tempVal,false));
		} else if (qName.equals("forplatecounty")) {
			zona.setCountyAvailableFor(tempVal);
		} else if (qName.equals("exceptplatecounty")) {
			zona.setCountyUnavailableFor(tempVal);
		} else if (qName.equals("sms")) {
			// A city gets a payment flag once any zone has it set to "Y"; a later "N" never clears
			// it.
			if (tempVal.equalsIgnoreCase("Y")) {
				tempCity.setSms(1);
			}
			zona.setSms(tempVal);
		} else if (qName.equals("card")) {
			if (tempVal.equalsIgnoreCase("Y")) {
				tempCity.setCard(1);
			}
			zona.setCard(tempVal);
		} else if (qName.equals("bip")) {
			if (tempVal.equalsIgnoreCase("Y")) {
				tempCity.setBeep(1);
			}
			zona.setBeep(tempVal);
		} else if (qName.equals("detalii")) {
			zona.setDetails(tempVal);
		} else if (qName.equals("detalii_en")) {
			zona.setDetailsEN(tempVal);
		} else if (qName.equals("color")) {
			zona.setColor(tempVal);
		} else if (qName.equals("datastart")) {
			// Missing or unparseable dates fall back to 1970-01-01 for start and 2099-12-31 for
			// end, so the zone stays valid.
			zona.setStartDate(convertXMLSettingToDateTime(tempVal,1970,1,1)); //se stabileste data de start a zonei sau cea default daca nu exista in setare
		} else if (qName.equals("datafinal")){ //se stabileste data de final a zonei sau cea default daca nu exista in setare
			zona.setEndDate(convertXMLSettingToDateTime(tempVal,2099,12,31));
		} else if (qName.equals("zonemsgonselect")) {
			zona.setUiMessage(tempVal);
		} else if (qName.equals("zone")) {
			//verific daca zona ar trebui ascunsa din lista
			if(!zona.shouldHide() && !zona.getElmerioIgnore()) {
				tempCity.addZone(zona); //adaugam zona in oras
			}
		} else if (qName.equals("week_schedule_alt")) {
			String[] zileSchedule = tempVal.split(";");
			String[] orarZi;

			for (int i = 0 ; i < zileSchedule.length; i++){
				orarZi = zileSchedule[i].split("-");
				zona.setDowStartAlt(i,convertHourAndMinuteToInt(orarZi[0]));
				zona.setDowEndAlt(i,convertHourAndMinuteToInt(orarZi[1]));
			}
		} else if (qName.equals("week_schedule_alt_interval")) {
			// Interval text like "0106-3108" becomes start 601 and end 831, month times 100 plus
			// day.
			String[] intervalZileLuna = tempVal.split("-");
			int startIntervalDayAndMonth = convertDayAndMonthToInt(intervalZileLuna[0]);
			int endIntervalDayAndMonth = convertDayAndMonthToInt(intervalZileLuna[1]);
			zona.setStartAltInterval(startIntervalDayAndMonth);
			zona.setEndAltInterval(endIntervalDayAndMonth);
		}  else if (qName.equals("cityname")) {
			tempCity.setName(tempVal);
		}  else if (qName.equals("coord_lat")) { // coordonatele orasului
			tempCity.setLatitude(convertXMLSettingToDouble(tempVal,0.0));
		} else if (qName.equals("coord_lng")) {
			tempCity.setLongitude(convertXMLSettingToDouble(tempVal,0.0));
		} else if (qName.equals("citymsgonselect")) {
			tempCity.setUiMessage(tempVal);
		} else if (qName.equals("city")) {
			// Payment method list is built after all zones are added, since the city flags come
			// from them.
			tempCity.setPaymentMethodList();
			//add it to the list
			parcare.add(tempCity);
		} else if (qName.equals("version")) {
			// Version and date are written to static app fields, not to the returned list.
			ELMERIOApp.configVersion = tempVal;
		} else if (qName.equals("data")) {
			ELMERIOApp.configVersionDate = tempVal;
		} else if (qName.equals("durationminutes_min")) {
			zona.setDurationMinutesMin(convertXMLSettingToInt(tempVal,-1));
		}
		// Piata/Traficul greu
		else if (qName.equals("name_tg")) {
			zona.setName(tempVal);
		} else if (qName.equals("name_en_tg")) {
			zona.setNameEN(tempVal);
		} else if (qName.equals("name_hu_tg")) {
			zona.setNameHU(tempVal);
		} else if (qName.equals("price_tg")) {
			zona.setPrice(convertXMLSettingToFloat(tempVal,0.0F));
		} else if (qName.equals("pricebip_tg")) {
			zona.setBeepPrice(convertXMLSettingToFloat(tempVal,0.0F));
		} else if (qName.equals("pricecard_tg")) {
			zona.setPriceCard(convertXMLSettingToFloat(tempVal,0.0F));
		} else if (qName.equals("durationminutes_tg")) { // durata maxima a platii, in minute
			zona.setDurationMinutes(Integer.parseInt(tempVal));
		} else if (qName.equals("prefix_tg")) {
			zona.setPrefix(tempVal);
		} else if (qName.equals("number_tg")) {
            if (!tempVal.equals("")) {
                zona.setNumber(Integer.parseInt(tempVal));
            }
		} else if (qName.equals("verificaorar_tg")) {
			zona.setShouldCheckSchedule(convertXMLSettingToBool(tempVal,false));
		} else if (qName.equals("hidezone_tg")) {
			zona.setHideZone(convertXMLSettingToBool(tempVal,false));
		} else if (qName.equals("sms_tg")) {
			if (tempVal.equalsIgnoreCase("Y")) {
				tempCity.setSms(1);
			}
			zona.setSms(tempVal);
		} else if (qName.equals("card_tg")) {
			if (tempVal.equalsIgnoreCase("Y")) {
				tempCity.setCard(1);
			}
			zona.setCard(tempVal);
		} else if (qName.equals("bip_tg")) {
			if (tempVal.equalsIgnoreCase("Y")) {
				tempCity.setBeep(1);
			}
			zona.setBeep(tempVal);
		} else if (qName.equals("detalii_tg")) {
			zona.setDetails(tempVal);
		} else if (qName.equals("detalii_en_tg")) {
			zona.setDetailsEN(tempVal);
		} else if (qName.equals("zonemsgonselect_tg")) {
			zona.setUiMessage(tempVal);
		} else if (qName.equals("zone_tg")) {
			//verific daca zona ar trebui ascunsa din lista
			if(!zona.shouldHide() && !zona.getElmerioIgnore()) {
				tempCity.addZone(zona); //adaugam zona in oras
			}
		} else if (qName.equals("cityname_tg")) {
			tempCity.setName(tempVal);
		}  else if (qName.equals("coord_lat_tg")) { // coordonatele orasului
			tempCity.setLatitude(convertXMLSettingToDouble(tempVal,0.0));
		} else if (qName.equals("coord_lng_tg")) {
			tempCity.setLongitude(convertXMLSettingToDouble(tempVal,0.0));
		} else if (qName.equals("citymsgonselect_tg")) {
			tempCity.setUiMessage(tempVal);
		} else if (qName.equals("city_traficgreu")) {
			tempCity.setPaymentMethodList();
			// Type 1 marks a heavy traffic city; regular cities keep the default type.
			tempCity.setCityType(1);
			//add it to the list
			parcare.add(tempCity);
		}

		
	}

	/**
	 * 	Converteste Int-ul ora-minut in format Hora:Minut
	 * 	Valoare int fara minus (minim 0).
	 * 	@param timeOfDayInt Convertor de ora din format intreg (1400 spre exemplu) in format Hora:Minut
	 * 	@return String Returneaza in format 14:00
	 */
	public static String convertIntToHourAndMinute(int timeOfDayInt) {
		// Values out of range or with minutes above 59 give "00:00", e.g. 1275 gives "00:00" and
		// 905 gives "09:05".
		if (timeOfDayInt < 0 || timeOfDayInt > 2359) {
			return "00:00";
		}
		// Se sparge in 2 variabile, fiecare din ele cu 2 digiti (ora/minute)
		int ora = timeOfDayInt / 100;
		int minute = timeOfDayInt % 100;
		if (ora > 23 || minute > 59){
			return "00:00";
		}
		return String.format("%02d:%02d", ora, minute);
	}

	/**
	 *  Converteste textul hhmm in format intreg hhmm
	 * 	@param settingOraMinut spre exemplu "1440", convertit in 1440
	 *	@return int hhmm
	 */
	private static int convertHourAndMinuteToInt(String settingOraMinut) {
		int ora, minuta;

		// Needs at least four characters, otherwise substring throws; "930" must be written
		// "0930".
		String oraStr = settingOraMinut.substring(0,2);
		String minutaStr = settingOraMinut.substring(2,4);
		
		// Blank hour or minute halves count as 0, e.g. "  30" gives 30.
		ora = oraStr.trim().isEmpty() ? 0 : Integer.parseInt(oraStr);
		minuta = minutaStr.trim().equals("") ? 0 : Integer.parseInt(minutaStr);
		
		return convertHourAndMinuteToInt(ora,minuta);
	}
	
	/**
	 * 
	 * @param ora in format 24H
	 * @param minut format minute fara conditii
	 * @return prin formula [ORA]*100+[MINUTE]
	 */
	public static int convertHourAndMinuteToInt(int ora, int minut) {
		// Minutes are not checked, so 10 and 75 give 1075.
		return (ora * 100) + minut;
	}

	/**
	 * 	Converteste zi si luna in format DDMM, scoate format-ul Zi-Luna sub format numeric
	 * 	@param settingZiLuna Exemplu, din 2809 in 28 Septembrie; returneaza 928 (9 Octombrie rezulta 1009)
	 * 	@return int [LUNA]*100+[ZI], sau 0 pentru input invalid
	 */
	private static int convertDayAndMonthToInt(String settingZiLuna) {
		// verificare input String care trebuie sa aiba 4 caractere
		if (settingZiLuna == null || settingZiLuna.length() != 4){
			// Wrong length gives 0 instead of throwing.
			return 0;
		}
		int zi;
		int luna;
		
		String ziStr = settingZiLuna.substring(0,2);
		String lunaStr = settingZiLuna.substring(2,4);
		
		zi = ziStr.trim().isEmpty() ? 0 : Integer.parseInt(ziStr);
		luna = lunaStr.trim().isEmpty() ? 0 : Integer.parseInt(lunaStr);
		
		// zi + 100*luna -> exemplu 9 Octombrie  (1009)
		return zi + (luna*100);
	}
	
	
	/**
	 *	Convertor funtie din "Y","N" si altele in bool
	 * @param setting Valoarea de convertit
	 * @param defaultValue In cazul in care se incearca un convert invalid sau gol, valoarea default returnata
	 */
	private static boolean convertXMLSettingToBool(String setting, boolean defaultValue) {
		// Comparison ignores case and surrounding spaces; null text would throw.
		String normalizedSetting = setting.trim().toUpperCase();
		if (normalizedSetting.equals("Y") || normalizedSetting.equals("YES") || normalizedSetting.equals("TRUE") || normalizedSetting.equals("1")) {
			return true;
		}
		else if (normalizedSetting.equals("N") || normalizedSetting.equals("NO") || normalizedSetting.equals("FALSE") || normalizedSetting.equals("0")) {
			return false;
		}
		else {
			return defaultValue;
		}
	}
	
	/**
	 * 	Convertor funtie din String in Double.
	 *	En-Us sunt acceptati parsing.
	 * @param setting Valoarea de convertit
	 * @param defaultValue In cazul in care valoarea e goala, valoarea default returnata
	 */
	private static Double convertXMLSettingToDouble(String setting, Double defaultValue) {
		if (!setting.trim().equals("")) {
			// Only blank text uses the default; non-numeric text throws NumberFormatException.
			return Double.parseDouble(setting);
		}
		else {
			return defaultValue;
		}
	}

	/**
	 * Convertor din valoarea primita in String in format Float
	 * @param setting Valoarea de convertit
	 * @param defaultValue In cazul in care valoarea e goala, valoarea default returnata
	 */
	private static Float convertXMLSettingToFloat(String setting, Float defaultValue) {
		if (!setting.trim().equals("")) {
			return Float.parseFloat(setting);
		}
		else {
			return defaultValue;
		}
	}
	
	/**
	 * Convertor din valoarea primita in String in format Int
	 * @param setting Valoarea de convertit
	 * @param defaultValue In cazul in care valoarea e goala, valoarea default returnata
	 */
	private static int convertXMLSettingToInt(String setting, int defaultValue) {
		if (!setting.trim().equals("")) {
			return Integer.parseInt(setting);
		}
		else {
			return defaultValue;
		}
	}
	
	/**
	 * Converteste textul yyyy-MM-dd HH:mm:ss in format Date
	 * @param setting Valoarea de convertit
	 * @param defaultYear anul datei default
	 * @param defaultMonth luna datei default (1-12)
	 * @param defaultDay ziua datei default
	 * @return data parsata, sau data default daca setarea e goala sau invalida
	 */
	private Date convertXMLSettingToDateTime(String setting, int defaultYear, int defaultMonth, int defaultDay) {
		
		// Time of day stays that of the current moment, since only the date fields are set.
		Calendar c = Calendar.getInstance(); 
		// Calendar numara lunile de la 0
		c.set(defaultYear, defaultMonth - 1, defaultDay);
		Date defaultDate = c.getTime();
		
		try {
			if (setting.trim().length() > 0) {
				// sdf is shared by this handler instance and SimpleDateFormat is not thread safe,
				// so one handler must not parse on two threads.
				return sdf.parse(setting);
			}
			else {
					return defaultDate;
			}
		}
		catch(ParseException e) {
			e.printStackTrace();
			return defaultDate;
		}
	}
	
}
